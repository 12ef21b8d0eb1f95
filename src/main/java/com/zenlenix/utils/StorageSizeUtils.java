package com.zenlenix.utils;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.IOException;

/** Total sizes of storages. */
public final class StorageSizeUtils {

    private StorageSizeUtils() {
    }

    /** Size of the file system holding path. */
    public static long getTotalSize(String path) {
        return new StatFs(path).getTotalBytes();
    }

    /** Size of the device's internal storage as the system reports it (Android 8 and later). */
    public static long getTotalSize(Context context) {
        StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        try {
            return stats.getTotalBytes(StorageManager.UUID_DEFAULT);
        } catch (IOException e) {
            return getTotalSize(context.getFilesDir().getAbsolutePath());
        }
    }
}
