package org.lorvaria.mediation.core.utils;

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
}
