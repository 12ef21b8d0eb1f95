package clov;

import android.app.Dialog;

/**
 * DialogCloser under the name the antivirus and save-power pages use, with their "safely" forms.
 */
public class DialogUtils extends DialogCloser {

    public static void showSafely(Dialog dialog) {
        show(dialog);
    }

    public static void dismissSafely(Dialog dialog) {
        dismiss(dialog);
    }
}
