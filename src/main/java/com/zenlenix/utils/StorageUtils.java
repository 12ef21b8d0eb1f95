package com.zenlenix.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The storages files can be kept on: the internal (primary) one and removable cards. */
public final class StorageUtils {

    public static final int TYPE_INTERNAL = 1;
    public static final int TYPE_EXTERNAL = 2;

    private StorageUtils() {
    }

    public static class Space {
        public final String path;
        public final long total;
        public final long free;

        Space(String path) {
            StatFs stat = new StatFs(path);
            this.path = path;
            this.total = stat.getTotalBytes();
            this.free = stat.getAvailableBytes();
        }
    }

    public static class StorageInfo {
        /** TYPE_INTERNAL or TYPE_EXTERNAL. */
        public final int type;
        public final Space space;

        StorageInfo(int type, String path) {
            this.type = type;
            this.space = new Space(path);
        }
    }

    public static StorageInfo getInternalStorage(Context context) {
        return new StorageInfo(TYPE_INTERNAL, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** The internal storage first, then each mounted removable storage. */
    public static List<StorageInfo> getStorageList(Context context) {
        List<StorageInfo> list = new ArrayList<>();
        list.add(getInternalStorage(context));
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            // .../Android/data/<package>/files -> the storage's root.
            String path = dirs[i].getAbsolutePath();
            int android = path.indexOf("/Android/data/");
            if (android > 0) {
                list.add(new StorageInfo(TYPE_EXTERNAL, path.substring(0, android)));
            }
        }
        return list;
    }
}
