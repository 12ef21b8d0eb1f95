package clov;

import android.os.Bundle;

/** Opens the analytics session of this process: the first call sends a session-start record. */
public class StatsInitializer {
    private static boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        Bundle params = new Bundle();
        params.putString("name_s", "session_start");
        params.putLong("start_time_l", AppContextHolder2.getStartTime());
        EventReporter.getSink().report(67262581, params);
    }
}
