package org.lorvaria.mediation.core.utils;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Durations for the statistics events.
 */
public class TimeUtils {

    /**
     * Time from start to end, both on the same clock.
     */
    public static long getElapsed(long start, long end) {
        return end - start;
    }

    /**
     * The device time zone's current offset from UTC, in the given unit.
     */
    public static long getTimezoneOffset(TimeUnit unit) {
        return unit.convert(TimeZone.getDefault().getOffset(System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }
}
