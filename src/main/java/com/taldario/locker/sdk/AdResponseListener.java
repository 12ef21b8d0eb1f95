package com.taldario.locker.sdk;

import android.content.Context;

import clov.AdEvent;
import clov.AppContextHolder2;
import clov.NativeAdConfig;

/**
 * The lock screen's ad slot, as NativeAdLoader preloads it.
 */
public class AdResponseListener implements NativeAdConfig {
    private final Context context = AppContextHolder2.getContext();

    @Override
    public String getAppId() {
        return ConfigLoader.getString("locker.ad_app_id", "");
    }

    @Override
    public String getPlacementId() {
        return NativeAdManager.getInstance(context).getPlacementId();
    }

    @Override
    public String getCacheKey() {
        return "locker_native_ad";
    }

    @Override
    public int getAdSize() {
        return 156;
    }

    @Override
    public int getWidthDp() {
        return 0;
    }

    @Override
    public int getMarginDp() {
        return 0;
    }

    @Override
    public boolean isCircularLoad() {
        return false;
    }

    @Override
    public AdEvent.AdEventBuilder getTracker() {
        return AdEvent.builder("non_standard_old_ad", "non_standard");
    }
}
