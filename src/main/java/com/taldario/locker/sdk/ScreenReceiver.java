/*
 * Routes screen-on, screen-off, user-present and alarm broadcasts, including app-defined
 * equivalents, to LockerController, ScreenSaverActivity and an ad request. Screen-on, and
 * screen-off when configured, schedule a 500 ms check. That check sets pendingUnlock if the screen
 * saver is already showing, or requests an ad when not locked. The next user-present reads
 * pendingUnlock to choose between launching the screen saver and only notifying the controller,
 * then clears it.
 */
package com.taldario.locker.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import clov.CloudInitializer;
import clov.NativeAdLoader;

/**
 * 屏幕监听
 */

public class ScreenReceiver extends BroadcastReceiver {
    /**
     * Main-looper handler; scheduleLockScreen clears everything on it first, so only the latest
     * screen event's check runs.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the delayed check finds the screen saver showing; read and reset on the next system
     * user-present.
     */
    public boolean pendingUnlock = false;
    public AdResponseListener adCallback;

    public void registerScreenReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.polling.opp.SCREEN_ON");
        filter.addAction("com.polling.opp.SCREEN_OFF");
        filter.addAction("com.polling.opp.USER_PRESENT");
        filter.addAction("com.android.deskclock.ALARM_ALERT");
        filter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(this, filter);
    }

    public void unregisterScreenReceiver(Context context) {
        // Exceptions are ignored, for example unregistering a receiver that was never registered.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case Intent.ACTION_USER_PRESENT: {
                // The screen saver is launched only when ads are enabled, the app is not in the
                // foreground and no unlock is pending; otherwise the controller is told with the
                // pending flag.
                boolean isInForeground = ActivityTracker.isAppInForeground();

                if (!AdConfig.isEnabled() ||
                        isInForeground ||
                        pendingUnlock) {
                    LockerController.getInstance(context).setUserPresent(false, pendingUnlock);
                } else {
                    ScreenSaverActivity.start(context, "user_present");
                }
                pendingUnlock = false;
            }
            break;
            case "com.polling.opp.USER_PRESENT": {
                // The app-defined user-present always reports true for both arguments, without the
                // checks above.
                LockerController.getInstance(context).setUserPresent(true, true);
            }
            break;
            case Intent.ACTION_SCREEN_ON:
            case "com.polling.opp.SCREEN_ON": {
                // Whether the screen-on check may request an ad comes from config; the check is
                // scheduled either way.
                boolean reportHi = AdConfig.shouldLockOnScreenOn();
                scheduleLockScreen(context, reportHi);
                LockerController.getInstance(context).setScreenState(true, false);
            }
            break;
            case Intent.ACTION_SCREEN_OFF:
            case "com.polling.opp.SCREEN_OFF": {
                LockerController.getInstance(context).setScreenState(false, false);
                boolean shouldLoadOnOff = AdConfig.shouldLockOnScreenOff();
                if (shouldLoadOnOff) {
                    scheduleLockScreen(context, true);
                }
            }
            break;
            case "com.android.deskclock.ALARM_ALERT": {
                AlarmTracker.setAlarmRinging(true);
            }
            break;
        }
    }

    /**
     * Does nothing when ads are disabled. After 500 ms it either records a pending unlock or, if
     * lock is set and the locker is not locked, requests an ad.
     */
    private void scheduleLockScreen(final Context context, final boolean lock) {
        if (!AdConfig.isEnabled()) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ScreenSaverActivity.isShowing()) {
                        pendingUnlock = true;
                    } else {
                        if (lock && !ScreenSaverActivity.isLocked()) {
                            loadAd(context);
                        }
                        pendingUnlock = false;
                    }
                }
            }, 500);
        }
    }

    /**
     * Card-type ads are skipped. The listener is created once and reused, and the request gets the
     * configured interval and a stored long that defaults to 0.
     */
    private void loadAd(Context context) {
        if (AdConfig.getAdType() == AdType.CARD_AD) {
            return;
        }
        if (adCallback == null) {
            adCallback = new AdResponseListener();
        }
        NativeAdLoader.getInstance().requestAd(context, AdConfig.getRequestInterval(), CloudInitializer.getLong(context, "sp_cons_tent", "sp_re_ad_su_t", 0L), adCallback);
    }
}
