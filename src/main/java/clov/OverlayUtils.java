package clov;

import android.content.Context;

/**
 * Whether the app may draw over other apps.
 */
public class OverlayUtils {

    public static boolean canShowOverlay(Context context) {
        return PermissionUtils.hasOverlayPermission(context);
    }
}
