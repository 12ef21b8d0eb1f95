/*
 * Supplies the native variant of AdLoaderWrapper and implements INativeAdLoader on top of it.
 * Options reach the ad source in two steps. First, configureRequest writes NativeAdOptions values
 * into the shared request. Then NativeAdapter.buildRequestConfig copies them into a
 * DefaultNativeAd for each order, together with the order's placement, cost and class data. Ads
 * are drawn from NativeCacheFactory and reach the listener through onAdLoaded. preLoad,
 * realTimeLoad, setAdListener and destroy map the interface calls onto refresh, load, setListener
 * and the base destroy.
 */
package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.natives.DefaultNativeAd;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.listener.NativeAdListener;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.openapi.INativeAdLoader;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.NativeAdWrapper;

/**
 * Native loader: copies NativeAdOptions into the request and wraps each loaded ad in a new
 * NativeAdWrapper.
 */
public class NativeAdProvider extends AdLoaderWrapper<NativeAdOptions, NativeAdWrapper> implements INativeAdLoader {

    public NativeAdProvider(Context appContext, String placementId, String adPositionId, NativeAdOptions adOptions) {
        super(appContext, placementId, adPositionId, adOptions);
    }

    @Override
    public HulkAdType getAdType() {
        return HulkAdType.TYPE_NATIVE;
    }

    @Override
    public AbstractAdLoadWorker createWorker(Context context, NativeAdOptions options, BaseAdParameter adParameter) {
        return newAdInstance(context, options, adParameter);
    }

    @Override
    public NativeAdWrapper createWrapper(WrapperAd ad) {
        return buildNativeAd(ad);
    }

    @Override
    protected void onAdLoaded(NativeAdWrapper ad, boolean b) {
        dispatchAdLoaded(ad, b);
    }

    /**
     * With no listener set, the loaded ad is dropped silently. fromCache is passed on unchanged.
     */
    protected void dispatchAdLoaded(NativeAdWrapper ad, boolean fromCache) {
        if (this.listener != null) {
            listener.onAdLoaded(ad, fromCache);
        }
    }

    @Override
    public void configureRequest(BaseAdParameter advertRequest, AdOptions adOptions) {
        // Reads the provider's own adOptions field, not the adOptions argument. Option values land
        // in fields with unrelated names. Deep-link support goes to isClicked, circular to
        // isDestroyed and refresh to viewCount. Width, height and margin go to impressionCount,
        // clickCount and extraCount, and the full-screen draw type goes to isShown.
        // buildRequestConfig copies these same fields onward.
        advertRequest.isClicked = this.adOptions.isSupportDeepLink();
        advertRequest.isDestroyed = this.adOptions.isCircular();
        advertRequest.adSize = this.adOptions.getAdSize();
        advertRequest.viewCount = this.adOptions.getAdRefresh();
        advertRequest.impressionCount = this.adOptions.getAdWidth();
        advertRequest.clickCount = this.adOptions.getAdHeight();
        advertRequest.extraCount = this.adOptions.getAdMargin();
        advertRequest.isShown = this.adOptions.isDrawFullScreenType();
    }

    @Override
    public boolean isLoading() {
        return super.isLoading();
    }

    /**
     * Loads into the pool only; a later load is served from it.
     */
    @Override
    public void preLoad() {
        refresh();
    }

    @Override
    public void realTimeLoad() {
        load();
    }

    @Override
    public void setAdListener(NativeAdListener listener) {
        setListener(listener);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public AbstractAdLoadWorker newAdInstance(Context context, NativeAdOptions nativeAdOptions, BaseAdParameter sdkAdParameter) {
        return new NativeAdapter(context, nativeAdOptions, sdkAdParameter);
    }

    /**
     * Per-load worker for native ads. Unlike the other loaders, it also copies adCount and
     * requestType from the caller's parameter.
     */
    static class NativeAdapter extends AbstractAdLoadWorker<NativeAdOptions> {
        public NativeAdapter(Context appContext, NativeAdOptions adOptions, BaseAdParameter config) {
            super(appContext, adOptions, config);
        }

        @Override
        public AdCache<WrapperAd> getAdPool() {
            return NativeCacheFactory.getInstance();
        }

        @Override
        public HulkAdType getAdType() {
            return HulkAdType.TYPE_NATIVE;
        }

        /**
         * Supplies the hulkAdType set on every native request, the same value that getAdType
         * returns.
         */
        public HulkAdType getNativeAdType() {
            return HulkAdType.TYPE_NATIVE;
        }

        @Override
        public BaseAdParameter buildRequestConfig(BaseAdParameter parameter,
                                                                   AdOrderImpl adOrder) {
            // The fields configureRequest fills are copied, which is what carries the native
            // options into each per-source request.
            DefaultNativeAd nativeAdParameter = new DefaultNativeAd();
            nativeAdParameter.unitId = parameter.unitId;
            nativeAdParameter.sessionId = parameter.sessionId;
            nativeAdParameter.adCount = parameter.adCount;
            nativeAdParameter.isClicked = parameter.isClicked;
            nativeAdParameter.isDestroyed = parameter.isDestroyed;
            nativeAdParameter.adSize = parameter.adSize;
            nativeAdParameter.viewCount = parameter.viewCount;
            // Same floor as the other loaders: a timeout below 10000 becomes 10000, larger values
            // are kept.
            if (parameter.timeout < 10000) {
                nativeAdParameter.timeout = 10000;
            } else {
                nativeAdParameter.timeout = parameter.timeout;
            }
            nativeAdParameter.isCached = parameter.isCached;
            nativeAdParameter.realPlacementId = adOrder.getAdPlacementId();
            // priority and loadRound both carry the order's cost, which is either the stored price
            // or AdConfigParser's descending fallback.
            nativeAdParameter.priority = adOrder.getCost();
            nativeAdParameter.loadRound = adOrder.getCost();
            nativeAdParameter.classData = adOrder.getClassData();
            nativeAdParameter.className = adOrder.getClassName();
            nativeAdParameter.sampleClassName = adOrder.getSampleClassName();
            nativeAdParameter.hulkAdType = getNativeAdType();
            nativeAdParameter.requestType = parameter.requestType;
            nativeAdParameter.hulkAdType = getNativeAdType();
            nativeAdParameter.impressionCount = parameter.impressionCount;
            nativeAdParameter.clickCount = parameter.clickCount;
            nativeAdParameter.extraCount = parameter.extraCount;
            nativeAdParameter.isShown = parameter.isShown;
            return nativeAdParameter;
        }
    }

    public NativeAdWrapper buildNativeAd(WrapperAd ad) {
        // Each call creates a new wrapper around the ad's native ad; no instance is reused.
        return new NativeAdWrapper(appContext, ad.nativeAd);
    }

}
