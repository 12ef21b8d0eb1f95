package clov;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ActivityRestarter {

    /**
     * Schedules the same intent by alarm 200 ms ahead and also starts it now. Any exception is
     * swallowed, so the caller gets no signal.
     */
    public static void launchDelayed(Context context, Intent intent) {
        try {
            // Schedule a delayed launch as a fallback, then start the activity directly
            PendingIntent pending = PendingIntent.getActivity(context, 0x2776, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The fixed request code means repeated calls address the same pending intent. The
            // flags added below come after it is built.
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarm != null) {
                // RTC does not wake a sleeping device, and with no alarm service only the direct
                // start runs.
                alarm.setExact(AlarmManager.RTC, System.currentTimeMillis() + 200L, pending);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
