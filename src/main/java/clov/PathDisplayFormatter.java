package clov;

import android.content.Context;
import android.os.Environment;

import com.zenlenix.utils.StorageSizeUtils;

import java.io.File;

/**
 * Parts of a file path for display, and the size of the storage that holds a path.
 */
public class PathDisplayFormatter {

    public static String getAbsolutePath(String path) {
        return path == null ? "" : new File(path).getAbsolutePath();
    }

    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** The name of the folder that holds the file. */
    public static String getFolderName(String path) {
        File parent = path == null ? null : new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    public static String getParentPath(String path) {
        String parent = path == null ? null : new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /** Total bytes of the file system that holds path. */
    public static long sizeOf(String path) {
        return StorageSizeUtils.getTotalSize(path);
    }

    /** A capacity rounded up to the size printed on the device, a power of two in GB (1000^3). */
    public static long roundTotalSize(long bytes) {
        long gb = 1;
        while (gb * 1000L * 1000L * 1000L < bytes) {
            gb *= 2;
        }
        return gb * 1000L * 1000L * 1000L;
    }

    /** Total bytes of the shared storage. */
    public static long sizeOf(Context context) {
        return sizeOf(Environment.getExternalStorageDirectory().getPath());
    }
}
