package clov;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.notification.nc.NCIntroActivity;

/**
 * The notification cleaner's state and entry. The cleaner
 * counts as enabled once the user has opened it, and as available while the app may read
 * notifications.
 */
public class ConnectivityHelper {

    public static boolean isEnabled(Context context) {
        return PrefsHelper2.getBoolean(context, "first_enter_nc_func", false);
    }

    public static boolean isAvailable(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** Opens the notification cleaner. */
    public static void launch(Context context) {
        NCIntroActivity.start(context);
    }
}
