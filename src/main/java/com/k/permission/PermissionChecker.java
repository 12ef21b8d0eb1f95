package com.k.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether runtime permissions are held. */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /** True when every permission is granted; always true before Android 6. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
