package com.taldario.locker.sdk;

import android.content.Context;
import android.os.SystemClock;

import clov.EventTracker;

/**
 * Reports how the lock screen page was used: how long it was in view, and whether the user
 * unlocked it or left it for another screen.
 */
public class LifecycleController {
    private final Context context;
    private final LockerBaseView page;
    private long resumedAt = -1;

    public LifecycleController(Context context, LockerBaseView page) {
        this.context = context;
        this.page = page;
    }

    public void resume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (resumedAt >= 0) {
            long seconds = (SystemClock.elapsedRealtime() - resumedAt) / 1000;
            EventTracker.logEvent("Locker Show", page.getClass().getSimpleName(), String.valueOf(seconds));
            resumedAt = -1;
        }
    }

    public void unlock() {
        EventTracker.logEvent("Locker Unlock", page.getClass().getSimpleName(), "");
    }

    public void dismiss() {
        EventTracker.logEvent("Locker Dismiss", page.getClass().getSimpleName(), "");
    }

    public void detach() {
        pause();
    }
}
