package com.miletix.filesgo.ui.ui;

import android.content.Context;

import clov.EventTracker;
import clov.PrefsHelper2;

/**
 * Counts finished boosts and reports each with the place the boost was opened from.
 */
public class BoostStatistics {

    /** Where the current boost was opened from, e.g. "Notification". */
    public static String entrySource = "HomePage";

    public static void markBoosted(Context context) {
        int count = PrefsHelper2.getInt(context, "key_boost_count", 0) + 1;
        PrefsHelper2.putInt(context, "key_boost_count", count);
        EventTracker.logEvent("Boost Done", entrySource, String.valueOf(count));
    }
}
