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
            PendingIntent pending = PendingIntent.getActivity(context, 0x2776, intent, 134217728);
            // The fixed request code means repeated calls address the same pending intent. The
            // flags added below come after it is built.
            AlarmManager alarm = (AlarmManager) context.getSystemService("alarm");
            if (alarm != null) {
                // RTC does not wake a sleeping device, and with no alarm service only the direct
                // start runs.
                alarm.setExact(AlarmManager.RTC, System.currentTimeMillis() + 200L, pending);
            }
            intent.addFlags(268435456);
            intent.addFlags(1082130432);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
