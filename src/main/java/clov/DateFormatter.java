package clov;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in milliseconds as text: a date, a date with time, or a media duration.
 */
public class DateFormatter {

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** The date in the user's format, followed by the time when withTime is set. */
    public static String format(Context context, long time, boolean withTime) {
        Date date = new Date(time);
        String text = android.text.format.DateFormat.getDateFormat(context).format(date);
        return withTime ? text + " " + android.text.format.DateFormat.getTimeFormat(context).format(date) : text;
    }

    /** "m:ss" below an hour, "h:mm:ss" from an hour on. */
    public static String formatDuration(long durationMs) {
        long seconds = Math.max(durationMs, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
