package org.lorvaria.mediation.am.db;

import android.util.Log;

import clov.AdStrategyEvent;

/**
 * Records each read of stored strategies: the request, then how long it took and what came back.
 */
public class DBLogRecord {
    private static final String TAG = "Hulk.DBLogRecord";

    public void requestDBRecord(AdStrategyEvent event) {
        Log.i(TAG, "request strategies of " + event.getPlacementId() + ", request " + event.getRequestId());
    }

    public void responseDBRecord(AdStrategyEvent event, long costMillis, boolean timedOut, String errorName, int count) {
        Log.i(TAG, "response for " + event.getPlacementId() + ": " + count + " strategies in " + costMillis
                + " ms" + (timedOut ? ", timed out" : "") + (errorName != null ? ", error " + errorName : ""));
    }
}
