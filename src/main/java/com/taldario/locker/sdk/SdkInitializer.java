/*
 * Wires the lock-screen SDK together at app start and keeps its enabled flags in step with remote
 * config. init must run first: it stores the access key, loads config, points the weather client
 * at the configured host and starts the locker. Each later config change works out the enabled
 * flag again and starts or stops the locker to match.
 */
package com.taldario.locker.sdk;

import android.app.Application;
import android.content.Context;

import clov.AppContextHolder2;
import clov.WeatherManager;

public class SdkInitializer {
    public static void init(Application application, String accessKey) {
        final Context context = application.getApplicationContext();
        PerformanceManager.setAccessKey(accessKey);
        ConfigLoader.init(AppContextHolder2.getContext());
        ConfigLoader.load();
        WeatherManager.getInstance().setBaseUrl(WeatherConfig.getInstance(context).getWeatherHost());
        LockerController.getInstance(context).init(context);
        LockerController.getInstance(context).start();
        // On every config change, the SDK flag is refreshed first, and then the locker follows
        // AdConfig.isLockerEnabled.
        AdConfig.setListener(new AppContextHolder2.Listener() {
            @Override
            public void onChanged(String data) {
                refreshStatus(context);
                if (AdConfig.isLockerEnabled()) {
                    LockerController.getInstance(context).start();

                } else {
                    LockerController.getInstance(context).stop();
                }
            }
        });
        application.registerActivityLifecycleCallbacks(ActivityTracker.callbacks);
        ServiceStarter.start();
    }

    public static void setConfig(PerformanceStats config) {
        PerformanceManager.setStats(config);
    }

    public static boolean isSdkEnabled(Context context) {
        return PerformanceManager.isEnabled(context);
    }

    public static boolean isLockScreenEnabled(Context context) {
        return LockerController.getInstance(context).isEnabled();
    }

    public static boolean refreshEnabled(Context context) {
        final boolean enabled = AdConfig.isEnabled();
        // The ever-enabled flag is only ever set to true here and never cleared. The current flag
        // follows the config both ways.
        if (enabled) {
            PerformanceManager.setEverEnabled(context, true);
        }
        PerformanceManager.setEnabled(context, enabled);
        return enabled;
    }

    public static boolean refreshStatus(Context context) {
        return refreshEnabled(context);
    }
}
