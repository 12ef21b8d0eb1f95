package clov;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Times and dates as the screens show and store them, in local time.
 */
public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The device time zone's offset from UTC now, in the given unit.
     */
    public static long getTimezoneOffset(TimeUnit unit) {
        return unit.convert(TimeZone.getDefault().getOffset(now()), TimeUnit.MILLISECONDS);
    }

    /**
     * A file time as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long timeMillis) {
        return DateFormatter.format(timeMillis);
    }

    /**
     * Calendar days from the day of start to the day of end.
     */
    public static int daysBetween(long start, long end) {
        return com.zenlenix.utils.TimeUtils.getDaysBetween(start, end);
    }

    /**
     * A key that changes each day ("yyyyMMdd"), for counts kept per day.
     */
    public static String dailyKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now()));
    }
}
