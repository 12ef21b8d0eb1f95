package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;

/**
 * Interstitial loader: builds InterstitialAdapter workers and wraps each loaded ad in the instance
 * given to setAd.
 */
public class InterstitialAdProvider extends AdLoaderWrapper<InterstitialAdOptions> {

    private org.lorvaria.mediation.openapi.d ad;

    @Override
    public AbstractAdLoadWorker createAd(Context context, AdOptions options, org.lorvaria.mediation.core.base.b_2 adParameter) {
        // The cast assumes options is an InterstitialAdOptions; any other AdOptions subtype throws
        // ClassCastException.
        return newAdInstance(context, (InterstitialAdOptions) options, adParameter);
    }

    @Override
    public org.lorvaria.mediation.core.base.c createWrapper(org.lorvaria.mediation.core.wrapperads.a ad) {
        return showAd(ad);
    }

    public InterstitialAdProvider(Context appContext, String placementId, String adPositionId, InterstitialAdOptions adOptions) {
        super(appContext, placementId, adPositionId, adOptions);
    }

    @Override
    public AbstractAdLoadWorker newAdInstance(Context context, InterstitialAdOptions interstitialAdOptions,
                                              org.lorvaria.mediation.core.base.b_2 baseAdParameter) {
        return new InterstitialAdapter(context, interstitialAdOptions, baseAdParameter);
    }

    @Override
    public HulkAdType getAdType() {
        return HulkAdType.TYPE_INTERSTITIAL;
    }

    static class InterstitialAdapter extends AbstractAdLoadWorker<InterstitialAdOptions> {
        public InterstitialAdapter(Context appContext, InterstitialAdOptions adOptions, org.lorvaria.mediation.core.base.b_2 adParameter) {
            super(appContext, adOptions, adParameter);
        }

        @Override
        public AdCache<org.lorvaria.mediation.core.wrapperads.a> getAdPool() {
            return AdCacheManager.getInstance();
        }

        @Override
        public HulkAdType getAdType() {
            return HulkAdType.TYPE_INTERSTITIAL;
        }

        @Override
        public org.lorvaria.mediation.core.base.b_2 buildRequestConfig(org.lorvaria.mediation.core.base.b_2 srcAdParameter,
                                                                   org.lorvaria.mediation.loader.model.a adOrder) {
            // Builds a fresh request from the caller's parameters plus the chosen ad order; the
            // source parameter object is not written to.
            org.lorvaria.mediation.core.base.d sdkAdRouterRequest = new org.lorvaria.mediation.core.base.d();
            sdkAdRouterRequest.c = srcAdParameter.c;
            sdkAdRouterRequest.f = srcAdParameter.f;
            sdkAdRouterRequest.J = srcAdParameter.J;
            sdkAdRouterRequest.L = srcAdParameter.L;
            // The value in i has a floor of 10000: 3000 becomes 10000, while 15000 is kept.
            if (srcAdParameter.i < 10000) {
                sdkAdRouterRequest.i = 10000;
            } else {
                sdkAdRouterRequest.i = srcAdParameter.i;
            }
            sdkAdRouterRequest.q = srcAdParameter.q;
            // config from ad data
            sdkAdRouterRequest.e = adOrder.getClassData();
            sdkAdRouterRequest.o = adOrder.getAdPlacementId();
            // Both r and s take the order's cost.
            sdkAdRouterRequest.r = adOrder.getCost();
            sdkAdRouterRequest.s = adOrder.getCost();
            sdkAdRouterRequest.d = adOrder.getClassName();
            sdkAdRouterRequest.k = adOrder.getSampleClassName();
            sdkAdRouterRequest.w = getDefaultAdType();
            sdkAdRouterRequest.O = true;
            sdkAdRouterRequest.v = true;
            return sdkAdRouterRequest;
        }

        public HulkAdType getDefaultAdType() {
            return null;
        }
    }

    public void setAd(org.lorvaria.mediation.openapi.d ad) {
        this.ad = ad;
    }

    /**
     * Precondition: setAd must have been called, since this.ad is dereferenced without a null
     * check.
     */
    public org.lorvaria.mediation.openapi.d showAd(org.lorvaria.mediation.core.wrapperads.a ad) {
        this.ad.a(ad);
        return this.ad;
    }

    @Override
    public void configureRequest(org.lorvaria.mediation.core.base.b_2 parameter, AdOptions adOptions) {

    }
}
