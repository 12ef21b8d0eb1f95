package com.zenlenix.utils;

import java.util.Calendar;

/** Date arithmetic. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Calendar days from the day of start to the day of end (local time); negative when end is earlier. */
    public static int getDaysBetween(long start, long end) {
        return (int) Math.round((dayStart(end) - dayStart(start)) / 86400000.0);
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
