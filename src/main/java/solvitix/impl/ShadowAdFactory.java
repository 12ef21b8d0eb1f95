/*
 * Adapts a plugin-supplied AdFactoryShadow to the host AdFactory type by forwarding each call,
 * mapping create methods to the shadow's get methods. DefaultAdsManager builds one per plugin
 * attach, calls initCustomEventFactory and then init on it, and installs it as the current
 * factory.
 */
package solvitix.impl;

import android.app.Application;
import android.content.Context;

import clov.AdFactory;

import org.lorvaria.mediation.core.base.ContextProvider;
import org.lorvaria.mediation.openapi.HulkConfiguration;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.IRecycleAd;
import org.lorvaria.mediation.openapi.ISplashAd;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.SplashAdOptions;

import solvitix.api.parts.AdFactoryShadow;

/**
 * 把插件提供的shadow包装成AdFactory。
 */
public class ShadowAdFactory implements AdFactory {

    private final AdFactoryShadow shadow;

    public ShadowAdFactory(AdFactoryShadow shadow) {
        this.shadow = shadow;
    }

    @Override
    public void initAsync(Application application, HulkConfiguration config) {
        // The application argument is not forwarded; the shadow gets null in its place along with
        // the configuration.
        shadow.initAsync(null, config);
    }

    /**
     * Synchronous counterpart, used by DefaultAdsManager when a plugin attaches; it also passes
     * null for the application.
     */
    public void init(Application application, HulkConfiguration config) {
        shadow.init(null, config);
    }

    @Override
    public void initCustomEventFactory(ClassLoader customClassLoader, ContextProvider contextProvider) {
        shadow.initCustomEventFactory(customClassLoader, contextProvider);
    }

    @Override
    public INativeAdLoader createNativeAdLoader(Context context, String unitId, String source, NativeAdOptions options) {
        // The context is dropped and null passed instead, while unit id, source and options go
        // through unchanged; the splash and interstitial methods below do the same.
        return shadow.getNativeAdLoader(null, unitId, source, options);
    }

    @Override
    public ISplashAd createSplashAd(Context context, String unitId, String source, SplashAdOptions options) {
        return shadow.getSplashAd(null, unitId, source, options);
    }

    @Override
    public IInterstitialAd createInterstitialAd(Context context, String placementId, String source, InterstitialAdOptions options) {
        return shadow.getInterstitialAd(null, placementId, source, options);
    }

    @Override
    public IRecycleAd getNativeAdCache() {
        return shadow.getIRecycleAd();
    }

}
