/*
 * Forwards events to a single static sink set by init, and drops them while none is set.
 */
package org.lorvaria.mediation.statistics;

import android.os.Bundle;

public class MediationStatistics {
    private static final String TAG = "Hulk.MediationStatistics";
    public static final boolean DEBUG = false;
    private static ILogEvent sILogEvent;

    public static void init(ILogEvent ILogEvent) {
        sILogEvent = ILogEvent;
    }

    protected static void logEvent(int eventId, Bundle bundle) {
        // Reading the field once keeps the null check and the call on the same sink if init runs
        // concurrently.
        ILogEvent logEvent = sILogEvent;
        if (logEvent != null) {
            logEvent.logEvent(eventId, bundle);
        }
    }

    public interface ILogEvent {
        void logEvent(int eventId, Bundle bundle);
    }
}
