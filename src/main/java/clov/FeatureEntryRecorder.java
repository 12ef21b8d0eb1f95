package clov;

import android.content.Context;

/**
 * Counts the entries into a feature and keeps the time of the last one.
 */
public class FeatureEntryRecorder {
    public static void recordEnter(Context context, String feature) {
        int count = PrefsHelper2.getInt(context, feature + "_count", 0);
        PrefsHelper2.putInt(context, feature + "_count", count + 1);
        PrefsHelper2.putLong(context, feature + "_time", System.currentTimeMillis());
    }
}
