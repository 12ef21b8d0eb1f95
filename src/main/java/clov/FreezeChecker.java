package clov;

import android.content.Context;

public class FreezeChecker {
    /** Apps can be stopped for real: the accessibility service is supported and switched on. */
    public static boolean canFreeze(Context context) {
        return AccessibilityHelper.isSupported() && AccessibilityHelper.isEnabled(context);
    }
}
