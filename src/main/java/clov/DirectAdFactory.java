package clov;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;

import org.lorvaria.mediation.core.base.AdNetwork;
import org.lorvaria.mediation.core.base.ContextProvider;
import org.lorvaria.mediation.core.utils.BackgroundExecutor;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.openapi.HulkConfiguration;
import org.lorvaria.mediation.openapi.HulkSdk;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.IRecycleAd;
import org.lorvaria.mediation.openapi.IRewardVideoAd;
import org.lorvaria.mediation.openapi.ISplashAd;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;
import org.lorvaria.mediation.openapi.InterstitialAdWrapper;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.NativeAdWrapper;
import org.lorvaria.mediation.openapi.RewardAdWrapper;
import org.lorvaria.mediation.openapi.SplashAdOptions;
import org.lorvaria.mediation.openapi.SplashAdWrapper;

/**
 * The in-process factory: every loader runs the mediation of org.lorvaria in this app.
 */
public class DirectAdFactory implements AdFactory {

    /**
     * Marks the mediation ready, then creates and inits each adapter the configuration lists,
     * on the main thread or in the background as listed. An adapter that cannot be created is
     * skipped.
     */
    @Override
    public void initAsync(final Application application, HulkConfiguration config) {
        HulkSdk.init(application, config);
        if (config == null) {
            return;
        }
        final ContextProvider provider = ContextProviders.createContextProvider(application);
        initAdapters(config.getToInitSourceListForUIThread(), provider);
        final List<String> workList = config.getToInitSourceListForWorkThread();
        BackgroundExecutor.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initAdapters(workList, provider);
            }
        });
    }

    private static void initAdapters(List<String> classNames, ContextProvider provider) {
        for (String className : classNames) {
            try {
                AdNetwork adNetwork = AdapterRegistry.createAdapterByName(className);
                if (adNetwork != null && adNetwork.isSupport()) {
                    adNetwork.init(provider);
                }
            } catch (Exception e) {
                Log.w("hulk.DirectAdFactory", "cannot init " + className, e);
            }
        }
    }

    @Override
    public void initCustomEventFactory(ClassLoader customClassLoader, ContextProvider contextProvider) {
        AdapterRegistry.init(customClassLoader, contextProvider);
    }

    @Override
    public INativeAdLoader createNativeAdLoader(Context context, String unitId, String source, NativeAdOptions options) {
        return new NativeAdProvider(context, unitId, source, options);
    }

    @Override
    public ISplashAd createSplashAd(Context context, String unitId, String source, SplashAdOptions options) {
        return new SplashAdWrapper(context, unitId, source, options);
    }

    @Override
    public IInterstitialAd createInterstitialAd(Context context, String placementId, String source, InterstitialAdOptions options) {
        return new InterstitialAdWrapper(context, placementId, source, options);
    }

    /**
     * Ads handed back unshown go into the pool of their kind, where the next load of their
     * position finds them.
     */
    @Override
    public IRecycleAd getNativeAdCache() {
        return new IRecycleAd() {
            @Override
            public void insertNativeAd(INativeAd iNativeAd) {
                if (iNativeAd instanceof NativeAdWrapper) {
                    WrapperAd wrapperAd = new WrapperAd();
                    wrapperAd.setNativeAd(((NativeAdWrapper) iNativeAd).getStaticNativeAd());
                    pool(NativeCacheFactory.getInstance(), wrapperAd);
                }
            }

            @Override
            public void insertInterstitialAd(IInterstitialAd iInterstitialAd) {
                if (iInterstitialAd instanceof InterstitialAdWrapper) {
                    pool(AdCacheManager.getInstance(), ((InterstitialAdWrapper) iInterstitialAd).getWrapperAd());
                }
            }

            @Override
            public void insertRewardAd(IRewardVideoAd iRewardVideoAd) {
                if (iRewardVideoAd instanceof RewardAdWrapper) {
                    pool(AdCacheManager2.getInstance(), ((RewardAdWrapper) iRewardVideoAd).getWrapperAd());
                }
            }

            @Override
            public void insertSplashAd(ISplashAd iSplashAd) {
                if (iSplashAd instanceof SplashAdWrapper) {
                    pool(AdCacheManager3.getInstance(), ((SplashAdWrapper) iSplashAd).getWrapperAd());
                }
            }
        };
    }

    private static void pool(AdCache<WrapperAd> cache, WrapperAd wrapperAd) {
        if (wrapperAd != null && wrapperAd.isValidAd()) {
            wrapperAd.setFromCache(true);
            cache.put(wrapperAd.getUnitId(), wrapperAd.getPlacementId(), wrapperAd);
        }
    }
}
