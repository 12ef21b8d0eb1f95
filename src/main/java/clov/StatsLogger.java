package clov;

import android.os.Bundle;

import org.alex.analytics.Analytics;

/**
 * Numbered app lock events (1037 unlocked, 1038 wrong entry) for the analytics service.
 */
public class StatsLogger {
    public static void logEvent(int eventId) {
        Analytics.getInstance().getTracker().setPage("AppLock").logEvent(eventId, new Bundle());
    }
}
