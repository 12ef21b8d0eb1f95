package org.lorvaria.mediation.core.utils;

import java.util.Calendar;

/**
 * Day boundaries for daily limits.
 */
public class DateUtils {

    /**
     * Next local midnight, in System.currentTimeMillis time.
     */
    public static long getNextResetTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
