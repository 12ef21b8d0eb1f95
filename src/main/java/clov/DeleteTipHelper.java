package clov;

import android.content.Context;

/**
 * The tip on the delete dialog is shown until it has been shown once.
 */
public class DeleteTipHelper {
    private static final String KEY = "key_delete_tip_shown";

    public static boolean shouldShowTip(Context context) {
        return !PrefsHelper2.getBoolean(context, KEY, false);
    }

    public static void setTipShown(Context context) {
        PrefsHelper2.putBoolean(context, KEY, true);
    }
}
