package clov;

import android.content.Context;

import com.renbetor.studio.cleaner.R;

/**
 * A span of minutes as hours and minutes.
 */
public class TimeFormatter {

    /** E.g. 72 minutes gives "1h 12min", 45 gives "45min". */
    public static String format(Context context, int minutes) {
        if (minutes >= 60) {
            return context.getString(R.string.time_hours_minutes, minutes / 60, minutes % 60);
        }
        return context.getString(R.string.time_minutes, minutes);
    }
}
