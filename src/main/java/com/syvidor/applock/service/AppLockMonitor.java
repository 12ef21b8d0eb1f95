package com.syvidor.applock.service;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.syvidor.applock.activity.AppUnlockActivity;
import com.syvidor.applock.utils.AppLockUtils;
import com.syvidor.applock.utils.UnlockRecorder;

/**
 * Watches which app comes to the front (from usage events; needs usage access) and puts the
 * unlock screen over a locked one. Once unlocked, an app stays open until another app is in front.
 */
public class AppLockMonitor {
    private static final long POLL_MS = 700;
    private static AppLockMonitor instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String foreground;
    private long foregroundSince;
    private long lastQuery;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, POLL_MS);
        }
    };

    private AppLockMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Runs while app lock is on, stops when it is off. */
    public static synchronized void update(Context context, boolean enabled) {
        if (enabled && instance == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppLockUtils.init(context);
            instance = new AppLockMonitor(context);
            instance.lastQuery = System.currentTimeMillis();
            instance.handler.post(instance.poll);
        } else if (!enabled && instance != null) {
            instance.handler.removeCallbacks(instance.poll);
            instance = null;
        }
    }

    private void check() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm == null ? null : usm.queryEvents(lastQuery, now);
        lastQuery = now;
        if (events == null) {
            return;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        String latest = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                latest = event.getPackageName();
            }
        }
        if (latest == null || latest.equals(context.getPackageName()) || latest.equals(foreground)) {
            return;
        }
        foreground = latest;
        foregroundSince = now;
        if (AppLockUtils.isLocked(latest) && UnlockRecorder.getLastUnlockTime(context, latest) < foregroundSince) {
            Intent intent = new Intent(context, AppUnlockActivity.class);
            intent.putExtra(AppUnlockActivity.EXTRA_PACKAGE, latest);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }
}
