package clov;

/**
 * The junk found by the last junk scan and the junk cleaned since, in KB, as the junk screens
 * save them in the default preferences ("junk_scanned_kb", "junk_cleaned_kb").
 */
public class JunkSizeStats {

    public static long getScannedSize() {
        return PrefsHelper2.getLong(AppContextHolder2.getContext(), "junk_scanned_kb", 0L);
    }

    public static long getCleanedSize() {
        return PrefsHelper2.getLong(AppContextHolder2.getContext(), "junk_cleaned_kb", 0L);
    }
}
