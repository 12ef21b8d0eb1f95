package ppp.mmg.internal.impl;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs the plugin service's start-up steps with the time since it started.
 */
class DebugEvents {
    private static final String TAG = "spmg.debug";
    private static final DebugEvents INSTANCE = new DebugEvents();

    private long startTime;

    static DebugEvents get() {
        return INSTANCE;
    }

    void logPluginServiceStart() {
        startTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "plugin service start");
    }

    void logOnPrepared() {
        Log.i(TAG, "parts prepared after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
