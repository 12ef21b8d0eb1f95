/*
 * Keeps one process-wide manager that starts native ad loads through the mediation factory in Ads
 * and holds ads in a map keyed by placement id. Placement ids come from FeatureGate, and a
 * configured value wins over the default. loadNativeAd requests one ad and relays each loader
 * callback to the caller's listener. Storing the result is left to the caller, through putNativeAd
 * or saveNativeAd. releaseAll detaches listeners and clears every stored ad but leaves the map
 * entries in place.
 */
package com.taldario.locker.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.loader.model.IAdOrder;
import org.lorvaria.mediation.openapi.NativeAdWrapper;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.NativeAdOptions;

import solvitix.Ads;

/**
 * 抽象出一个Native广告管理类
 */
public class NativeAdManager {

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built manager to other threads.
     */
    public static volatile NativeAdManager instance;
    public Context context;
    /**
     * Maps a placement id to the last ad stored with putNativeAd. getNativeAd returns null for an
     * id that was never stored.
     */
    public Map<String, INativeAd> nativeAds;

    public NativeAdManager(Context context) {
        this.context = context;
        nativeAds = new HashMap<>();
    }

    public static NativeAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    // The application context is kept so the singleton does not hold whichever
                    // Activity first called it.
                    instance = new NativeAdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getPlacementId() {
        String placementId = FeatureGate.getConfiguredPlacementId();
        // A null or empty configured id falls through to the default one.
        if (!TextUtils.isEmpty(placementId)) {
            return placementId;
        }

        return FeatureGate.getDefaultPlacementId();
    }


    public INativeAd getNativeAd(String placementId) {
        return nativeAds.get(placementId);
    }

    public void loadNativeAd(String placementId, String backupPlacementId, int marginDp,final NativeAdListener adListener) {
        // A null or empty placement id returns without loading and without calling the listener.
        if (TextUtils.isEmpty(placementId)) {
            return;
        }

        // Requests exactly one ad of the fixed 156x100 native size, using the given margin in dp.
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder(AdSize.NATIVE_TYPE_156_100);
        builder.setAdCount(1);
        builder.setAdMarginDP(marginDp);

        // The backup placement id goes to the loader together with the primary one.
        INativeAdLoader adLoader = Ads.getFactory().createNativeAdLoader(context, placementId, backupPlacementId, builder.build());

        // Each callback is relayed only when the caller supplied a listener, so a load started
        // with a null listener runs and its results are dropped.
        adLoader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(INativeAd ad, boolean fromCache) {
                notifyAdLoaded(ad, fromCache);
            }

            @Override
            public void onAdFail(AdErrorCode code, IAdOrder order) {
                if(adListener != null){
                    adListener.onAdFail(code, order);
                }
            }

            @Override
            public void onAdFailLast(AdErrorCode code) {
                if(adListener != null){
                    adListener.onAdFailLast(code);
                }
            }

            @Override
            public void onRealRequest(IAdOrder adOrder) {
                if(adListener != null){
                    adListener.onRealRequest(adOrder);
                }

            }

            // This is reached only from onAdLoaded. The loaded ad is not put into nativeAds here.
            public void notifyAdLoaded(INativeAd ad, boolean fromCache) {
                if(adListener != null){
                    adListener.onAdLoaded(ad, fromCache);
                }
            }
        });

        adLoader.load();
    }

    public void putNativeAd(String placementId, INativeAd nativeAd) {
        nativeAds.put(placementId, nativeAd);
    }

    /**
     * Only NativeAdWrapper instances reach the shared cache; any other type fails the cast and is
     * ignored, as is any cache error.
     */
    public void saveNativeAd(INativeAd ad) {
        try {
            NativeAdWrapper base = (NativeAdWrapper) ad;
            Ads.getFactory().getNativeAdCache().insertNativeAd(base);
        } catch (Exception e) {

        }

    }

    public String getBackupPlacementId() {
        String placementId = FeatureGate.getConfiguredBackupPlacementId();
        if (!TextUtils.isEmpty(placementId)) {
            return placementId;
        }

        return FeatureGate.getDefaultBackupPlacementId();
    }

    /**
     * Unhooks the event listener and clears each non-null ad. The map keeps its entries, so
     * getNativeAd can still return a cleared ad afterwards.
     */
    public void releaseAll() {
        if (nativeAds != null) {
            Collection<INativeAd> ads = nativeAds.values();
            for (INativeAd ad : ads) {
                if(ad != null) {
                    ad.setNativeEventListener(null);
                    ad.clear(null);
                }
            }
        }
    }
}
