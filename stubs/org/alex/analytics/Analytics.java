/*
 * Stand-in for the org.alex analytics SDK, which no registry serves: only the members the app
 * calls. There is no analytics service behind it, so each event is written to the log.
 */
package org.alex.analytics;

import android.os.Bundle;
import android.util.Log;

public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public Tracker getTracker() {
        return new Tracker();
    }

    /**
     * Builds one event: the page it comes from, then the event itself.
     */
    public static class Tracker {
        private String page;

        public Tracker setPage(String page) {
            this.page = page;
            return this;
        }

        public void logEvent(int eventId, Bundle params) {
            Log.i("Analytics", "event " + eventId + " page=" + page + " " + params);
        }
    }
}
