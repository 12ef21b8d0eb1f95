package clov;

import android.app.Application;
import android.content.Context;

import org.lorvaria.mediation.core.base.ContextProvider;
import org.lorvaria.mediation.openapi.HulkConfiguration;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.IRecycleAd;
import org.lorvaria.mediation.openapi.ISplashAd;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.SplashAdOptions;

/**
 * What solvitix.Ads hands out: the loaders and ads screens ask for, and the pool they give unused
 * ads back to.
 */
public interface AdFactory {

    void initAsync(Application application, HulkConfiguration config);

    void initCustomEventFactory(ClassLoader customClassLoader, ContextProvider contextProvider);

    INativeAdLoader createNativeAdLoader(Context context, String unitId, String source, NativeAdOptions options);

    ISplashAd createSplashAd(Context context, String unitId, String source, SplashAdOptions options);

    IInterstitialAd createInterstitialAd(Context context, String placementId, String source, InterstitialAdOptions options);

    IRecycleAd getNativeAdCache();
}
