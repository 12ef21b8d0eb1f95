/*
 * Stand-in for the org.brizocn Umeng event wrapper, which no registry serves: only the members
 * the app calls. There is no analytics service behind it, so each event is written to the log.
 */
package org.brizocn.libumeng;

import android.util.Log;

public class EventAgent {

    public static void onEvent(String eventId) {
        Log.i("EventAgent", "event " + eventId);
    }
}
