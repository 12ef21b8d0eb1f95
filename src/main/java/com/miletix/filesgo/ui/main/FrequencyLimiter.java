/*
 * Keeps a per-day ad display count in preferences and decides whether a placement has reached its
 * daily limit. checkFrequency reads the limit from AdFrequencyConfig. It compares the stored count
 * with that limit when the stored timestamp falls on today, and resets the count to zero
 * otherwise. It never writes the timestamp or raises the count itself; those writes happen only
 * through setTimestamp and incrementCount under the same keys.
 */
package com.miletix.filesgo.ui.main;

import android.content.Context;

import clov.AdFrequencyConfig;
import clov.PrefsHelper2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FrequencyLimiter {

    private static String keyPrefix = "";

    /**
     * Returns true when context is null, when the limit is zero or negative, or when today's count
     * has reached the limit, which defaults to 2. Example with limit 2: a count of 2 today gives
     * true and a count of 1 gives false. A count stored on an earlier day is reset to 0 and gives
     * false.
     */
    public static boolean checkFrequency(Context context, String placement, String adPlace, String adKey, String tsKey) {
        if (context == null) {
            return true;
        }
        final int limit = AdFrequencyConfig.getInt(context, placement, adPlace, 2);
        if (limit <= 0) {
            return true;
        }
        getCount(context, adKey);
        // A missing timestamp reads as -1, and isSameDay treats that as the current time. So a key
        // that was never stamped is compared against the limit instead of being reset.
        long curTs = getTimestamp(context, tsKey);
        final boolean isToday = isToday(curTs);
        if (isToday) {
            if (getCount(context, adKey) < limit) {
                return false;
            }
            return true;
        } else {
            setCount(context, adKey, 0);
        }
        return false;
    }

    public static boolean isToday(long ts) {
        return isSameDay(ts, "yyyy-MM-dd");
    }

    // 非正数的时间戳按当前时间处理
    private static boolean isSameDay(long ts, String pattern) {
        long time = ts <= 0L ? System.currentTimeMillis() : ts;
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Both times are formatted to yyyy-MM-dd strings in the default time zone, so any two
        // moments on the same calendar day match regardless of the hour.
        if (format.format(date).equals(format.format(new Date()))) {
            return true;
        }
        return false;
    }

    public static int getCount(Context context, String adKey) {
        return PrefsHelper2.getInt(context, adKey, 0);
    }

    public static void setCount(Context context, String adKey, int value) {
        PrefsHelper2.putInt(context, adKey, value);
    }

    public static long getTimestamp(Context context, String tsKey) {
        return PrefsHelper2.getLong(context, tsKey, -1L);
    }

    public static void setTimestamp(Context context, String tsKey, long timestamp) {
        PrefsHelper2.putLong(context, tsKey, timestamp);
    }

    public static void incrementCount(Context context, String adKey) {
        // Reads the count and writes back the count plus one, so a key that does not exist yet
        // becomes 1.
        PrefsHelper2.putInt(context, adKey, getCount(context, adKey) + 1);
    }
}
