package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.openapi.NativeAdOptions;

/**
 * Native loader: copies NativeAdOptions into the request and wraps each loaded ad in a new
 * openapi.e.
 */
public class NativeAdProvider extends AdLoaderWrapper<NativeAdOptions> {

    public NativeAdProvider(Context appContext, String placementId, String adPositionId, NativeAdOptions adOptions) {
        super(appContext, placementId, adPositionId, adOptions);
    }

    @Override
    public HulkAdType getAdType() {
        return HulkAdType.TYPE_NATIVE;
    }

    @Override
    public AbstractAdLoadWorker createAd(Context context, AdOptions options, org.lorvaria.mediation.core.base.b_2 adParameter) {
        return newAdInstance(context, (NativeAdOptions) options, adParameter);
    }

    @Override
    public org.lorvaria.mediation.core.base.c createWrapper(org.lorvaria.mediation.core.wrapperads.a ad) {
        return buildNativeAd(ad);
    }

    @Override
    protected void notifyAdLoaded(org.lorvaria.mediation.core.base.c ad, boolean b) {
        // The cast holds because createWrapper here only ever builds openapi.e.
        dispatchAdLoaded((org.lorvaria.mediation.openapi.e) ad, b);
    }

    protected void dispatchAdLoaded(org.lorvaria.mediation.openapi.e ad, boolean fromCache) {
        // With no listener registered, the load result is dropped silently.
        if (this.listener != null) {
            listener.onAdLoaded(ad, fromCache);
        }
    }

    @Override
    public void configureRequest(org.lorvaria.mediation.core.base.b_2 advertRequest, AdOptions adOptions) {
        advertRequest.J = this.adOptions.isSupportDeepLink();
        advertRequest.K = this.adOptions.isCircular();
        advertRequest.L = this.adOptions.getAdSize();
        advertRequest.M = this.adOptions.getAdRefresh();
        advertRequest.P = this.adOptions.getAdWidth();
        advertRequest.Q = this.adOptions.getAdHeight();
        advertRequest.R = this.adOptions.getAdMargin();
        advertRequest.v = this.adOptions.isDrawFullScreenType();
    }

    @Override
    public boolean isLoading() {
        return super.isLoading();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public AbstractAdLoadWorker newAdInstance(Context context, NativeAdOptions nativeAdOptions, org.lorvaria.mediation.core.base.b_2 sdkAdParameter) {
        return new NativeAdapter(context, nativeAdOptions, sdkAdParameter);
    }

    static class NativeAdapter extends AbstractAdLoadWorker<NativeAdOptions> {
        public NativeAdapter(Context appContext, NativeAdOptions adOptions, org.lorvaria.mediation.core.base.b_2 config) {
            super(appContext, adOptions, config);
        }

        @Override
        public AdCache<org.lorvaria.mediation.core.wrapperads.a> getAdPool() {
            return NativeCacheFactory.getInstance();
        }

        @Override
        public HulkAdType getAdType() {
            return HulkAdType.TYPE_NATIVE;
        }

        public HulkAdType getNativeAdType() {
            return HulkAdType.TYPE_NATIVE;
        }

        @Override
        public org.lorvaria.mediation.core.base.b_2 buildRequestConfig(org.lorvaria.mediation.core.base.b_2 parameter,
                                                                   org.lorvaria.mediation.loader.model.a adOrder) {
            // J, K, L, M, P, Q, R and v are the fields configureRequest fills, so copying them
            // here is what carries the native options into each per-source request.
            org.lorvaria.mediation.core.natives.g nativeAdParameter = new org.lorvaria.mediation.core.natives.g();
            nativeAdParameter.c = parameter.c;
            nativeAdParameter.f = parameter.f;
            nativeAdParameter.h = parameter.h;
            nativeAdParameter.J = parameter.J;
            nativeAdParameter.K = parameter.K;
            nativeAdParameter.L = parameter.L;
            nativeAdParameter.M = parameter.M;
            // Same floor as the other loaders: i below 10000 becomes 10000, larger values are
            // kept.
            if (parameter.i < 10000) {
                nativeAdParameter.i = 10000;
            } else {
                nativeAdParameter.i = parameter.i;
            }
            nativeAdParameter.q = parameter.q;
            nativeAdParameter.o = adOrder.getAdPlacementId();
            nativeAdParameter.r = adOrder.getCost();
            nativeAdParameter.s = adOrder.getCost();
            nativeAdParameter.e = adOrder.getClassData();
            nativeAdParameter.d = adOrder.getClassName();
            nativeAdParameter.k = adOrder.getSampleClassName();
            nativeAdParameter.w = getNativeAdType();
            nativeAdParameter.t = parameter.t;
            nativeAdParameter.w = getNativeAdType();
            nativeAdParameter.P = parameter.P;
            nativeAdParameter.Q = parameter.Q;
            nativeAdParameter.R = parameter.R;
            nativeAdParameter.v = parameter.v;
            return nativeAdParameter;
        }
    }

    public org.lorvaria.mediation.openapi.e buildNativeAd(org.lorvaria.mediation.core.wrapperads.a ad) {
        // Each call creates a new wrapper around the ad's a field; no instance is reused.
        return new org.lorvaria.mediation.openapi.e(appContext, ad.a);
    }

}
