package clov;

import android.content.Context;

import com.notification.scene.WeatherNotifier;

/**
 * The junk found by the last junk scan and the junk cleaned since, in KB, as the junk screens
 * save them in the default preferences ("junk_scanned_kb", "junk_cleaned_kb"); what is left, in
 * bytes, goes to the junk reminder's DiscoveryStats.junkSize.
 */
public class JunkSizeStats {

    public static long getScannedSize() {
        return PrefsHelper2.getLong(AppContextHolder2.getContext(), "junk_scanned_kb", 0L);
    }

    public static long getCleanedSize() {
        return PrefsHelper2.getLong(AppContextHolder2.getContext(), "junk_cleaned_kb", 0L);
    }

    /** A junk scan found this many bytes, none of them cleaned yet. */
    public static void recordScan(Context context, long bytes) {
        PrefsHelper2.putLong(context, "junk_scanned_kb", bytes / 1024);
        PrefsHelper2.putLong(context, "junk_cleaned_kb", 0L);
        WeatherNotifier.DiscoveryStats.junkSize = bytes;
    }

    public static void recordClean(Context context, long bytes) {
        PrefsHelper2.putLong(context, "junk_cleaned_kb", PrefsHelper2.getLong(context, "junk_cleaned_kb", 0L) + bytes / 1024);
        WeatherNotifier.DiscoveryStats.junkSize -= bytes;
    }
}
