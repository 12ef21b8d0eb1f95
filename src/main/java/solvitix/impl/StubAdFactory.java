/*
 * No-op AdFactory. Every method except getNativeAdCache logs under one tag, and each create method
 * returns a fresh anonymous ad object whose actions do nothing and whose queries describe an
 * empty, never-loaded ad. DefaultAdsManager reports STUB mode for any instance of this class.
 * Callers get non-null ad objects, but getters such as getUnitId return null and no listener
 * passed in is ever called.
 */
package solvitix.impl;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import clov.AdFactory;

import org.lorvaria.mediation.core.base.ContextProvider;
import org.lorvaria.mediation.listener.AdInstallListener;
import org.lorvaria.mediation.listener.InterstitialAdListener;
import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.listener.SplashAdListener;
import org.lorvaria.mediation.listener.SplashEventListener;
import org.lorvaria.mediation.openapi.HulkConfiguration;
import org.lorvaria.mediation.openapi.IInterstitialAd;
import org.lorvaria.mediation.openapi.INativeAd;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.IRecycleAd;
import org.lorvaria.mediation.openapi.IRewardVideoAd;
import org.lorvaria.mediation.openapi.ISplashAd;
import org.lorvaria.mediation.openapi.InterViewBinder;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.SplashAdOptions;

/**
 * 空实现，调用时只打日志。
 */
public class StubAdFactory implements AdFactory {


    @Override
    public void initAsync(Application application, HulkConfiguration config) {
        // The application and config are ignored and no state is kept, so repeated calls or calls
        // in any order have no effect.
        Log.i("spmg.ads.stub", "stub called: initAsync, this won't effect.");
    }



    @Override
    public void initCustomEventFactory(ClassLoader customClassLoader, ContextProvider contextProvider) {
        // The class loader and context provider are discarded rather than stored.
        Log.i("spmg.ads.stub", "stub called: initCustomEventFactory, this won't effect.");
    }

    @Override
    public INativeAdLoader createNativeAdLoader(Context context, String unitId, String source, NativeAdOptions options) {
        Log.i("spmg.ads.stub", "stub called: createNativeAdLoader, this won't effect.");
        // A new loader is built per call; the listener is dropped, so no load callback ever
        // arrives.
        return new INativeAdLoader() {
            @Override
            public void destroy() {

            }

            @Override
            public void load() {

            }

            @Override
            public void realTimeLoad() {

            }

            @Override
            public void preLoad() {

            }

            // Always false, so code waiting for a load to finish sees the loader as idle at once.
            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public void setAdListener(NativeAdListener listener) {

            }
        };
    }

    @Override
    public ISplashAd createSplashAd(Context context, String unitId, String source, SplashAdOptions options) {
        Log.i("spmg.ads.stub", "stub called: createSplashAd, this won't effect.");
        // Splash stub: every state query returns false, the cost is 0, and show adds nothing to
        // the given ViewGroup.
        return new ISplashAd() {
            @Override
            public void cancel() {

            }

            // Identity getters return null rather than the unitId and source passed to
            // createSplashAd, so callers that log or compare them need null handling.
            @Override
            public String getUnitId() {
                return null;
            }

            @Override
            public String getPlacementId() {
                return null;
            }

            @Override
            public String getSource() {
                return null;
            }

            @Override
            public String getSourceType() {
                return null;
            }

            // Stays false after load, so a caller that shows only loaded ads never reaches show.
            @Override
            public boolean isAdLoaded() {
                return false;
            }

            @Override
            public boolean isDestroyed() {
                return false;
            }

            @Override
            public boolean isImpressed() {
                return false;
            }

            @Override
            public boolean isClicked() {
                return false;
            }

            @Override
            public int getCost() {
                return 0;
            }

            @Override
            public boolean isExpired() {
                return false;
            }

            // Does not change isDestroyed, which stays false afterwards.
            @Override
            public void destroy() {

            }

            @Override
            public void setEventListener(SplashEventListener eventListener) {

            }

            // load, realTimeLoad and preLoad return at once and isLoading stays false.
            @Override
            public void load() {

            }

            @Override
            public void realTimeLoad() {

            }

            @Override
            public void preLoad() {

            }

            @Override
            public boolean isLoading() {
                return false;
            }

            // Leaves the container untouched.
            @Override
            public void show(ViewGroup viewGroup) {

            }

            // Listeners for ad events and download events are ignored.
            @Override
            public void setAdListener(SplashAdListener listener) {

            }

            @Override
            public void setDownloadEventListener(AdInstallListener adInstallListener) {

            }
        };
    }

    @Override
    public IInterstitialAd createInterstitialAd(Context context, String unitId, String source, InterstitialAdOptions options) {
        Log.i("spmg.ads.stub", "stub called: createInterstitialAd, this won't effect.");
        // Interstitial stub: isNativeAd is false and getNativeAd returns null, so callers
        // branching on isNativeAd take the non-native path.
        return new IInterstitialAd() {
            @Override
            public void cancel() {

            }

            @Override
            public boolean isNativeAd() {
                return false;
            }

            @Override
            public INativeAd getNativeAd() {
                return null;
            }

            // As in the splash stub, these getters return null and not the creation arguments.
            @Override
            public String getUnitId() {
                return null;
            }

            @Override
            public String getPlacementId() {
                return null;
            }

            @Override
            public String getSource() {
                return null;
            }

            @Override
            public String getSourceType() {
                return null;
            }

            // Loaded, impressed, clicked and expired all stay false, and getCost returns 0, for
            // the whole life of the object.
            @Override
            public boolean isAdLoaded() {
                return false;
            }

            @Override
            public boolean isDestroyed() {
                return false;
            }

            @Override
            public boolean isImpressed() {
                return false;
            }

            @Override
            public boolean isClicked() {
                return false;
            }

            @Override
            public int getCost() {
                return 0;
            }

            @Override
            public boolean isExpired() {
                return false;
            }

            // isDestroyed stays false even after this call.
            @Override
            public void destroy() {

            }

            // The colour id is ignored.
            @Override
            public void setTitleBarColorId(int colorId) {

            }

            @Override
            public void setEventListener(InterstitialEventListener eventListener) {

            }

            // The three load methods do nothing, so this ad never becomes loaded.
            @Override
            public void load() {

            }

            @Override
            public void realTimeLoad() {

            }

            @Override
            public void preLoad() {

            }

            @Override
            public boolean isLoading() {
                return false;
            }

            // Every show variant, with or without a binder, returns without drawing anything.
            @Override
            public void showOutAd() {

            }

            @Override
            public void showAd() {

            }

            // Ad and download listeners are discarded, so no show or close callback fires.
            @Override
            public void setAdListener(InterstitialAdListener listener) {

            }

            @Override
            public void setDownloadEventListener(AdInstallListener adInstallListener) {

            }

            @Override
            public void showAd(InterViewBinder interViewBinderber) {

            }

            @Override
            public void showAd(InterViewBinder binder, boolean customInteractionType) {

            }
        };
    }

    @Override
    public IRecycleAd getNativeAdCache() {

        // The cache stub keeps nothing: each insert drops its ad, and a new holder is returned per
        // call without logging.
        return new IRecycleAd() {
            @Override
            public void insertNativeAd(INativeAd iNativeAd) {

            }

            @Override
            public void insertSplashAd(ISplashAd iNativeAd) {

            }

            @Override
            public void insertInterstitialAd(IInterstitialAd iInterstitialAd) {

            }

            @Override
            public void insertRewardAd(IRewardVideoAd iRewardVideoAd) {

            }
        };

    }

}
