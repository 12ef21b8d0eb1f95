package clov;

import android.app.Dialog;

/**
 * Shows and dismisses dialogs only while their activity is alive, so a late call cannot leak a
 * window or throw.
 */
public class DialogCloser {

    private static boolean isAlive(Dialog dialog) {
        return ActivityHelper.isActivityAlive(dialog.getContext());
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && isAlive(dialog)) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already detached from the window manager.
            }
        }
    }
}
