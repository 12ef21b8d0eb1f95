package com.notification.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import clov.NotificationHelper;
import clov.NotificationInfo;
import clov.PrefsHelper2;

import com.miletix.filesgo.App;

import java.util.Random;

/**
 * Sends scene notifications: schedule() honours each key's cooldown and show limit and waits the
 * info's delay; show() posts at once. Every post records the key's time and count.
 */
public class NotificationScheduler {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Random random = new Random();
    private static SceneIntentProvider intentProvider;

    public static synchronized SceneIntentProvider getIntentProvider() {
        if (intentProvider == null) {
            intentProvider = new AppSceneIntentProvider(App.app);
        }
        return intentProvider;
    }

    /**
     * A delay in seconds between min and max, both included.
     */
    public static int getRandomDelay(Context context, int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min + 1);
    }

    public static void schedule(final NotificationInfo info) {
        final Context context = App.app;
        if (info == null || context == null || !isAllowed(context, info)) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAllowed(context, info)) {
                    show(context, info);
                }
            }
        }, info.delay * 1000L);
    }

    public static void show(NotificationInfo info) {
        show(App.app, info);
    }

    public static void show(Context context, NotificationInfo info) {
        if (context == null || info == null) {
            return;
        }
        NotificationHelper.showNotification(context, info);
        PrefsHelper2.putLong(context, timeKey(info.key), System.currentTimeMillis());
        PrefsHelper2.putInt(context, "scene_id_" + info.key, info.notificationId);
        PrefsHelper2.putInt(context, countKey(info.key), getShowCount(context, info.key) + 1);
        if (info.cooldown > 0) {
            PrefsHelper2.putLong(context, cooldownKey(info.key), info.intervalUnit.toMillis(info.cooldown));
        }
    }

    public static int getShowCount(Context context, String key) {
        return PrefsHelper2.getInt(context, countKey(key), 0);
    }

    /**
     * Milliseconds left before the key may be shown again, 0 when it may show now.
     */
    public static long getCooldownRemaining(Context context, String key) {
        long last = PrefsHelper2.getLong(context, timeKey(key), 0L);
        long cooldown = PrefsHelper2.getLong(context, cooldownKey(key), 0L);
        long left = last + cooldown - System.currentTimeMillis();
        return left > 0 ? left : 0;
    }

    private static boolean isAllowed(Context context, NotificationInfo info) {
        if (info.maxTimes > 0 && getShowCount(context, info.key) >= info.maxTimes) {
            return false;
        }
        return getCooldownRemaining(context, info.key) == 0;
    }

    private static String timeKey(String key) {
        return "scene_time_" + key;
    }

    private static String countKey(String key) {
        return "scene_count_" + key;
    }

    private static String cooldownKey(String key) {
        return "scene_cooldown_" + key;
    }
}
