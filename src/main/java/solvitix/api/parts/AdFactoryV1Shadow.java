/*
 * Factory contract implemented on the ad plugin side. Host wrappers call it to set up the
 * mediation SDK and to obtain native, splash, interstitial and reward ads. Context and activity
 * parameters are typed as Object, so no Android types cross this interface.
 */
package solvitix.api.parts;

import org.lorvaria.mediation.core.base.ContextProvider;
import org.lorvaria.mediation.openapi.HulkConfiguration;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.IRecycleAd;
import org.lorvaria.mediation.openapi.IRewardVideoAd;
import org.lorvaria.mediation.openapi.ISplashAd;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.RewardAdOptions;
import org.lorvaria.mediation.openapi.SplashAdOptions;

/**
 * 插件侧实现的广告工厂接口。
 */
public interface AdFactoryV1Shadow {

    void initAsync(Object application, HulkConfiguration config);


    /**
     * The host wrapper calls this before init, passing the host's class loader and a context
     * provider.
     */
    void initCustomEventFactory(ClassLoader customClassLoader, ContextProvider contextProvider);

    INativeAdLoader getNativeAdLoader(Object context, String unitId, String source, NativeAdOptions options);

    ISplashAd getSplashAd(Object activity, String unitId, String source, SplashAdOptions options);

    IInterstitialAd getInterstitialAd(Object activity, String unitId, String source, InterstitialAdOptions options);

    IRewardVideoAd getRewardVideoAd(Object activity, String unitId, String source, RewardAdOptions options);

    /**
     * Returns the recycled-ad holder that the host exposes as its native ad cache.
     */
    IRecycleAd getIRecycleAd();


    void init(Object application, HulkConfiguration config);

    boolean isInitialized();
}
