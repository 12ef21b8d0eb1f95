package com.taldario.locker.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started screens, the lock screen aside: while one is, the app is in front.
 */
public class ActivityTracker {
    private static int started = 0;

    public static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (!(activity instanceof ScreenSaverActivity)) {
                started++;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!(activity instanceof ScreenSaverActivity) && started > 0) {
                started--;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static boolean isAppInForeground() {
        return started > 0;
    }
}
