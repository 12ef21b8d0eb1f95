package clov;

import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast cancels the one still on screen.
 */
public class ToastUtils {
    private static Toast current;

    public static void show(Toast toast) {
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }
}
