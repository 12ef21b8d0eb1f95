package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.openapi.RewardAdOptions;

public class RewardAdProvider extends AdLoaderWrapper<RewardAdOptions> {

    private org.lorvaria.mediation.openapi.h ad;


    /**
     * Every base argument is null, so this provider holds no context, ids or options of its own.
     */
    protected RewardAdProvider() {
        super(null, null, null, null);
    }

    @Override
    public AbstractAdLoadWorker createAd(Context context, AdOptions options, org.lorvaria.mediation.core.base.b_2 adParameter) {
        return newAdInstance(context, (RewardAdOptions) options, adParameter);
    }

    @Override
    public org.lorvaria.mediation.core.base.c createWrapper(org.lorvaria.mediation.core.wrapperads.a ad) {
        return showAd(ad);
    }

    @Override
    public AbstractAdLoadWorker newAdInstance(Context context, RewardAdOptions options, org.lorvaria.mediation.core.base.b_2 baseAdParameter) {
        return new RewardAdapter(context, options, baseAdParameter);
    }

    @Override
    public HulkAdType getAdType() {
        return HulkAdType.TYPE_REWARD;
    }

    static class RewardAdapter extends AbstractAdLoadWorker<RewardAdOptions> {
        public RewardAdapter(Context appContext, RewardAdOptions adOptions, org.lorvaria.mediation.core.base.b_2 adParameter) {
            super(appContext, adOptions, adParameter);
        }

        @Override
        public AdCache<org.lorvaria.mediation.core.wrapperads.a> getAdPool() {
            return AdCacheManager2.getInstance();
        }

        @Override
        public HulkAdType getAdType() {
            return HulkAdType.TYPE_REWARD;
        }

        @Override
        public org.lorvaria.mediation.core.base.b_2 buildRequestConfig(org.lorvaria.mediation.core.base.b_2 srcAdParameter,
                                                                   org.lorvaria.mediation.loader.model.a adOrder) {
            // Same request shape as the interstitial loader, but the O and v flags are left unset.
            org.lorvaria.mediation.core.base.d sdkAdRouterRequest = new org.lorvaria.mediation.core.base.d();
            sdkAdRouterRequest.c = srcAdParameter.c;
            sdkAdRouterRequest.f = srcAdParameter.f;
            sdkAdRouterRequest.J = srcAdParameter.J;
            sdkAdRouterRequest.L = srcAdParameter.L;
            // Values of i below 10000 are raised to 10000.
            if (srcAdParameter.i < 10000) {
                sdkAdRouterRequest.i = 10000;
            } else {
                sdkAdRouterRequest.i = srcAdParameter.i;
            }
            sdkAdRouterRequest.o = adOrder.getAdPlacementId();
            sdkAdRouterRequest.r = adOrder.getCost();
            sdkAdRouterRequest.q = srcAdParameter.q;
            // config from ad data
            sdkAdRouterRequest.e = adOrder.getClassData();
            sdkAdRouterRequest.d = adOrder.getClassName();
            sdkAdRouterRequest.k = adOrder.getSampleClassName();
            sdkAdRouterRequest.w = getDefaultAdType();
            // s repeats the cost already stored in r.
            sdkAdRouterRequest.s = adOrder.getCost();
            return sdkAdRouterRequest;
        }

        public HulkAdType getDefaultAdType() {
            return null;
        }
    }


    /**
     * Dereferences this.ad without a null check; the field must be non-null before a loaded ad is
     * wrapped.
     */
    public org.lorvaria.mediation.openapi.h showAd(org.lorvaria.mediation.core.wrapperads.a sdkRewardAd) {
        this.ad.a(sdkRewardAd);
        return this.ad;
    }

    @Override
    public void configureRequest(org.lorvaria.mediation.core.base.b_2 parameter, AdOptions adOptions) {

    }

}
