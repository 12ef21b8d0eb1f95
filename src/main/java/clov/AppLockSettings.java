package clov;

import android.content.Context;

import com.miletix.filesgo.floatwindow.service.StartFloatBallService;

/**
 * The switches of the app's guards: app lock on or off (from the settings switch) and the float
 * ball (saved by the home screen in "float_manual_switch"). refresh restarts what is switched on
 * after a setting or a permission changed.
 */
public class AppLockSettings {
    private static final String KEY_APP_LOCK = "key_app_lock_enabled";

    public static void init(Context context) {
        refresh(context, -1);
    }

    public static void enable(Context context) {
        PrefsHelper2.putBoolean(context, KEY_APP_LOCK, true);
        refresh(context, -1);
    }

    public static void disable(Context context) {
        PrefsHelper2.putBoolean(context, KEY_APP_LOCK, false);
        refresh(context, -1);
    }

    public static boolean isAppLockEnabled(Context context) {
        return PrefsHelper2.getBoolean(context, KEY_APP_LOCK, false);
    }

    public static boolean isFloatEnabled(Context context) {
        return AdPreloader.isFloatBallEnabled(context.getApplicationContext());
    }

    /** code is the permission result that triggered the refresh, -1 for none. */
    public static void refresh(Context context, int code) {
        com.syvidor.applock.service.AppLockMonitor.update(context, isAppLockEnabled(context));
        if (isFloatEnabled(context)) {
            StartFloatBallService.start(context.getApplicationContext());
        }
    }
}
