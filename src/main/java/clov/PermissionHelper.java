package clov;

import android.content.Context;

/**
 * Whether the app may read app usage (usage access), which the app manager needs for last-used
 * times.
 */
public class PermissionHelper {

    public static boolean isGranted(Context context) {
        return PermissionUtils.hasUsageAccess(context);
    }
}
