package clov;

import android.os.Build;

/**
 * Whether file access still goes through the storage permission: up to Android 10, after which
 * scoped storage no longer grants it.
 */
public class StoragePolicy {

    public static boolean needsStoragePermission() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q;
    }
}
