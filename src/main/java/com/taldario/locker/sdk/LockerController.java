package com.taldario.locker.sdk;

import android.content.Context;

/**
 * Starts and stops the locker: while started, ScreenReceiver listens to the screen and opens
 * the lock screen on unlock.
 */
public class LockerController {
    private static volatile LockerController instance;

    private Context context;
    private final ScreenReceiver receiver = new ScreenReceiver();
    private boolean started;
    private boolean screenOn = true;

    private LockerController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockerController getInstance(Context context) {
        if (instance == null) {
            synchronized (LockerController.class) {
                if (instance == null) {
                    instance = new LockerController(context);
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        SdkInitializer.refreshEnabled(this.context);
    }

    public synchronized void start() {
        if (!started && AdConfig.isLockerEnabled()) {
            receiver.registerScreenReceiver(context);
            started = true;
        }
    }

    public synchronized void stop() {
        if (started) {
            receiver.unregisterScreenReceiver(context);
            started = false;
        }
    }

    public boolean isEnabled() {
        return started && PerformanceManager.isEnabled(context);
    }

    /**
     * The user unlocked the phone while the lock screen could not be opened at once (it was up
     * already, or the unlock came from the polling broadcast): it opens now unless it is up
     * (pending), the screen is off or the app is in front.
     */
    public void setUserPresent(boolean fromPolling, boolean pending) {
        if (fromPolling && !pending && screenOn && AdConfig.isEnabled() && !ActivityTracker.isAppInForeground()
                && !ScreenSaverActivity.isShowing()) {
            ScreenSaverActivity.start(context, "polling_user_present");
        }
    }

    public void setScreenState(boolean on, boolean fromPolling) {
        screenOn = on;
    }
}
