package clov;

import android.content.Context;

/**
 * The permission to draw over other apps.
 */
public class WindowPermission {
    private static final WindowPermission INSTANCE = new WindowPermission();

    public static WindowPermission getInstance() {
        return INSTANCE;
    }

    public boolean isGranted(Context context) {
        return PermissionUtils.hasOverlayPermission(context);
    }
}
