/*
 * Keeps process-wide static state for a keep-alive component. register stores the Application,
 * builds a PendingIntent that opens the given activity in a new task, puts it into a fresh
 * NotificationConfig, and creates the shared KeepLiveStarter once. startWork then starts that
 * starter and launches CleanOneService. register must have got past the PendingIntent check before
 * startWork runs, because startWork uses starter and app without null checks.
 */
package com.bralevex.keepalive;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class KeepLiveManager {

    private static PendingIntent pendingIntent;
    private static KeepLiveStarter starter;
    private static Application app;
    private static NotificationConfig notificationConfig;

    private static String tag = "Live.KeepLiveSDK";
    private static boolean debug = false;

    /**
     * Each call replaces app and notificationConfig, while starter is created only on the first
     * successful call.
     */
    public static void register(Application application, Class activity) {
        if (debug) {
            Log.d(tag, "register: start");
        }

        app = application;
        notificationConfig = new NotificationConfig();

        Intent it = new Intent();
        it.setClass(application, activity);
        // A new-task flag is needed because the intent can be fired from outside an activity
        // context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated registrations reuse one
            // PendingIntent and only refresh its extras; FLAG_IMMUTABLE is required for
            // PendingIntents on Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            KeepLiveManager.pendingIntent = pendingIntent;
        } catch (Exception e) {
            if (debug) {
                Log.d(tag, "register: Exception", e);
            }
        }
        // This reads the static field, because the local is scoped to the try block. A failure on
        // a later call is therefore masked if an earlier call already stored a PendingIntent.
        if (pendingIntent == null) {
            if (debug) {
                Log.d(tag, "register: pendingIntent创建失败");
            }
            return;
        }

        notificationConfig.pendingIntent = pendingIntent;

        if (starter == null) {
            starter = new KeepLiveStarter();
        }

        if (debug) {
            Log.d(tag, "register: keep 完成");
        }
    }


    public static void startWork() {
        if (debug) {
            Log.d(tag, "startWork: start");
        }

        starter.start(getApplication());
        Intent intent = new Intent(app, CleanOneService.class);
        startService(app, intent);
    }

    static KeepLiveStarter getStarter() {
        return starter;
    }

    static NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    static Application getApplication() {
        return app;
    }

    /**
     * On API 26+ the service is started as a foreground service, so it must call startForeground
     * promptly. Every Throwable is swallowed, so a refused start leaves no trace.
     */
    static void startService(Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                Log.d("System.AM", "startInternService: " + System.currentTimeMillis());
            } else {
                context.startService(intent);
            }
        } catch (Throwable ignored) {
        }
    }
}
