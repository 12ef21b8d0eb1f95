package com.taldario.locker.sdk;

import android.content.Context;

import clov.AppContextHolder2;
import clov.PrefsHelper2;

/**
 * The locker's state: on or off (from the config, kept across starts), whether it was ever on,
 * the access key it was started with (kept for the locker's own server, which this app has not),
 * and the source of the phone's stats.
 */
public class PerformanceManager {
    private static final String KEY_ENABLED = "locker_enabled";
    private static final String KEY_EVER_ENABLED = "locker_ever_enabled";
    private static String accessKey;
    private static PerformanceStats stats;

    public static void setAccessKey(String key) {
        accessKey = key;
    }

    public static void setStats(PerformanceStats performanceStats) {
        stats = performanceStats;
    }

    /** The stats given with SdkInitializer.setConfig, or the app's own. */
    public static synchronized PerformanceStats getStats() {
        if (stats == null) {
            stats = new PerformanceStats(AppContextHolder2.getContext());
        }
        return stats;
    }

    public static boolean isEnabled() {
        return isEnabled(AppContextHolder2.getContext());
    }

    public static boolean isEnabled(Context context) {
        return PrefsHelper2.getBoolean(context, KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PrefsHelper2.putBoolean(context, KEY_ENABLED, enabled);
    }

    public static void setEverEnabled(Context context, boolean everEnabled) {
        PrefsHelper2.putBoolean(context, KEY_EVER_ENABLED, everEnabled);
    }
}
