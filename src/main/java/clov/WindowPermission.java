package clov;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps.
 */
public class WindowPermission {
    private static final WindowPermission INSTANCE = new WindowPermission();

    public static WindowPermission getInstance() {
        return INSTANCE;
    }

    public boolean isGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
