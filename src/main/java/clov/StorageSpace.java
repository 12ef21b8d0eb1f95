package clov;

import android.os.StatFs;

/**
 * Capacity of the file system that holds a path.
 */
public class StorageSpace {

    public static class Info {
        public long totalBytes;
        public long freeBytes;
    }

    /** The capacity, or null when the path cannot be read. */
    public static Info of(String path) {
        try {
            StatFs stat = new StatFs(path);
            Info info = new Info();
            info.totalBytes = stat.getTotalBytes();
            info.freeBytes = stat.getAvailableBytes();
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
