package com.taldario.locker.sdk;

import clov.AdFrequencyConfig;
import clov.AppContextHolder2;

import java.util.Map;

/**
 * The locker's switches and ad timings from locker_config.prop.
 */
public class AdConfig {

    /** The locker runs at all (the lock screen and its ad). */
    public static boolean isEnabled() {
        return ConfigLoader.getInt("locker.enable", 1) == 1;
    }

    /** The lock screen is shown on unlock. */
    public static boolean isLockerEnabled() {
        return ConfigLoader.getInt("locker.lock_screen.enable", 1) == 1;
    }

    /** Preload the lock screen ad when the screen turns on. */
    public static boolean shouldLockOnScreenOn() {
        return ConfigLoader.getInt("locker.preload_on_screen_on", 1) == 1;
    }

    /** Preload the lock screen ad when the screen turns off. */
    public static boolean shouldLockOnScreenOff() {
        return ConfigLoader.getInt("locker.preload_on_screen_off", 0) == 1;
    }

    public static AdType getAdType() {
        return ConfigLoader.getInt("locker.ad_type", 0) == 1 ? AdType.CARD_AD : AdType.NATIVE_AD;
    }

    /** Least time between two ad preloads. */
    public static long getRequestInterval() {
        return ConfigLoader.getLong("locker.ad_request_interval_ms", 10 * 60 * 1000L);
    }

    public static boolean isRefreshEnabled() {
        return ConfigLoader.getInt("locker.ad_refresh.enable", 1) == 1;
    }

    public static long getRefreshInterval() {
        return ConfigLoader.getLong("locker.ad_refresh_interval_ms", 30 * 1000L);
    }

    /** Wait before a new try after the networks had no ad. */
    public static long getRetryInterval() {
        return ConfigLoader.getLong("locker.ad_retry_interval_ms", 60 * 1000L);
    }

    /** How many reloads one lock screen may make. */
    public static long getRefreshQuota() {
        return ConfigLoader.getLong("locker.ad_refresh_quota", 3);
    }

    public static boolean shouldScheduleImpressionRefresh() {
        return ConfigLoader.getInt("locker.ad_impression_refresh.enable", 1) == 1;
    }

    public static long getImpressionRefreshDelay() {
        return ConfigLoader.getLong("locker.ad_impression_refresh_ms", 60 * 1000L);
    }

    /** The ad slot blinks to draw the eye. */
    public static boolean isAdAnimationEnabled() {
        return ConfigLoader.getInt("locker.ad_animation.enable", 1) == 1;
    }

    /** Tells the listener each time the cloud sends a new locker_config.prop. */
    public static void setListener(final AppContextHolder2.Listener listener) {
        AppContextHolder2.register(new AppContextHolder2.Callback() {
            @Override
            public void onResult(String key, Map<String, String> values) {
                AdFrequencyConfig.update(ConfigLoader.context(), ConfigLoader.PROP_FILE);
                listener.onChanged(String.valueOf(values));
            }
        }, ConfigLoader.PROP_FILE);
    }
}
