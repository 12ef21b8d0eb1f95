package com.zenlenix.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import clov.ScanTargets;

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

        Space(ScanTargets.Volume volume) {
            this.path = volume.path;
            this.total = volume.space == null ? 0 : volume.space.totalBytes;
            this.free = volume.space == null ? 0 : volume.space.freeBytes;
        }
    }

    public static class StorageInfo {
        /** TYPE_INTERNAL or TYPE_EXTERNAL. */
        public final int type;
        public final Space space;

        StorageInfo(ScanTargets.Volume volume) {
            this.type = volume.type;
            this.space = new Space(volume);
        }
    }

    public static StorageInfo getInternalStorage(Context context) {
        return new StorageInfo(ScanTargets.getPrimaryVolume(context));
    }

    /** The internal storage first, then each mounted removable storage. */
    public static List<StorageInfo> getStorageList(Context context) {
        List<StorageInfo> list = new ArrayList<>();
        for (ScanTargets.Volume volume : ScanTargets.listVolumes(context)) {
            list.add(new StorageInfo(volume));
        }
        return list;
    }
}
