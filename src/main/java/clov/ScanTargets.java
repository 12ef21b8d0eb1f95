package clov;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes that scans walk: type (kind) 1 is the primary shared storage, 2 a removable
 * one. Volumes carry their capacity; targets carry the root path and its free bytes.
 */
public class ScanTargets {

    public static class Volume {
        public int type;
        public String path;
        public StorageSpace.Info space;
    }

    public static class Target {
        public int kind;
        public Entry entry;
    }

    public static class Entry {
        public String path;
        /** Free bytes of the volume. */
        public long baseSize;
    }

    public static Volume getPrimaryVolume(Context context) {
        return volume(1, Environment.getExternalStorageDirectory());
    }

    public static List<Volume> listVolumes(Context context) {
        List<Volume> volumes = new ArrayList<>();
        Volume primary = getPrimaryVolume(context);
        if (primary != null) {
            volumes.add(primary);
        }
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            // files dir is <root>/Android/data/<package>/files
            String path = dirs[i].getAbsolutePath();
            int cut = path.indexOf("/Android/data/");
            Volume removable = volume(2, new File(cut > 0 ? path.substring(0, cut) : path));
            if (removable != null) {
                volumes.add(removable);
            }
        }
        return volumes;
    }

    public static Target primary(Context context) {
        return target(getPrimaryVolume(context));
    }

    public static List<Target> list(Context context) {
        List<Target> targets = new ArrayList<>();
        for (Volume volume : listVolumes(context)) {
            targets.add(target(volume));
        }
        return targets;
    }

    public static List<Target> load(Context context) {
        return list(context);
    }

    private static Volume volume(int type, File root) {
        if (root == null) {
            return null;
        }
        Volume volume = new Volume();
        volume.type = type;
        volume.path = root.getAbsolutePath();
        volume.space = StorageSpace.of(volume.path);
        return volume;
    }

    private static Target target(Volume volume) {
        if (volume == null) {
            return null;
        }
        Target target = new Target();
        target.kind = volume.type;
        target.entry = new Entry();
        target.entry.path = volume.path;
        target.entry.baseSize = volume.space == null ? 0 : volume.space.freeBytes;
        return target;
    }
}
