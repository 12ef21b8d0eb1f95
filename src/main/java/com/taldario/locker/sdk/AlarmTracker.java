package com.taldario.locker.sdk;

/**
 * An alarm clock rang a moment ago: the lock screen then stays away so the alarm's screen shows.
 */
public class AlarmTracker {
    private static final long RINGING_MS = 5 * 60 * 1000L;
    private static volatile long ringingSince = 0;

    public static void setAlarmRinging(boolean ringing) {
        ringingSince = ringing ? System.currentTimeMillis() : 0;
    }

    public static boolean isAlarmRinging() {
        return ringingSince > 0 && System.currentTimeMillis() - ringingSince < RINGING_MS;
    }
}
