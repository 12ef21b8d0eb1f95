package clov;

import android.os.Bundle;

/**
 * Where the app's own analytics records go: the sink takes each record by event id. By default
 * it hands them to AppContextHolder2.logEvent.
 */
public class EventReporter {
    private static final int EVENT_ACTION = 67262581;

    public interface StatsSink {
        void report(int eventId, Bundle params);
    }

    private static final StatsSink sink = new StatsSink() {
        @Override
        public void report(int eventId, Bundle params) {
            AppContextHolder2.logEvent("app", eventId, params);
        }
    };

    public static StatsSink getSink() {
        return sink;
    }

    /** One named action of a feature, e.g. ("smart_locker", "locker_feed_case_click_boost"). */
    public static void report(String category, String action) {
        Bundle params = new Bundle();
        params.putString("category_s", category);
        params.putString("action_s", action);
        if (sink != null) {
            sink.report(EVENT_ACTION, params);
        }
    }
}
