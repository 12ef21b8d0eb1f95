package clov;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows and dismisses popups without failing when the anchor's window is already gone.
 */
public class PopupHelper {

    public static void showAsDropDown(PopupWindow popup, View anchor, int xOff, int yOff) {
        if (popup != null && anchor != null && anchor.getWindowToken() != null && !popup.isShowing()) {
            popup.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public static void dismiss(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
