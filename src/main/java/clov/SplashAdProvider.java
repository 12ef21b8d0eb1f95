package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.openapi.SplashAdOptions;

public class SplashAdProvider extends AdLoaderWrapper<SplashAdOptions> {

    private org.lorvaria.mediation.openapi.i ad;

    public SplashAdProvider(Context appContext, String placementId, String adPositionId, SplashAdOptions adOptions) {
        super(appContext, placementId, adPositionId, adOptions);
    }

    @Override
    public AbstractAdLoadWorker createAd(Context context, AdOptions options, org.lorvaria.mediation.core.base.b_2 adParameter) {
        return newAdInstance(context, (SplashAdOptions) options, adParameter);
    }

    @Override
    public org.lorvaria.mediation.core.base.c createWrapper(org.lorvaria.mediation.core.wrapperads.a ad) {
        return showAd(ad);
    }

    @Override
    public AbstractAdLoadWorker newAdInstance(Context context, SplashAdOptions splashAdOptions,
                                              org.lorvaria.mediation.core.base.b_2 baseAdParameter) {
        return new SplashAdapter(context, splashAdOptions, baseAdParameter);
    }

    @Override
    public HulkAdType getAdType() {
        return HulkAdType.TYPE_SPLASH;
    }

    static class SplashAdapter extends AbstractAdLoadWorker<SplashAdOptions> {
        public SplashAdapter(Context appContext, SplashAdOptions adOptions, org.lorvaria.mediation.core.base.b_2 baseAdParameter) {
            super(appContext, adOptions, baseAdParameter);
        }

        @Override
        public AdCache<org.lorvaria.mediation.core.wrapperads.a> getAdPool() {
            return AdCacheManager3.getInstance();
        }

        @Override
        public HulkAdType getAdType() {
            return HulkAdType.TYPE_SPLASH;
        }

        public HulkAdType getSplashAdType() {
            return HulkAdType.TYPE_SPLASH;
        }

        @Override
        public org.lorvaria.mediation.core.base.b_2 buildRequestConfig(org.lorvaria.mediation.core.base.b_2 srcParams,
                                                                   org.lorvaria.mediation.loader.model.a adOrder) {
            // Uses AdParameter so the skip view in N can be carried into the request.
            AdParameter nativeAdParameter = new AdParameter();
            nativeAdParameter.c = srcParams.c;
            nativeAdParameter.f = srcParams.f;
            nativeAdParameter.J = srcParams.J;
            nativeAdParameter.L = srcParams.L;
            nativeAdParameter.N = srcParams.N;
            // Splash uses a default rather than a floor: zero or a negative i becomes 3000, while
            // any positive value, even 1, is kept.
            if (srcParams.i <= 0) {
                nativeAdParameter.i = 3000;
            } else {
                nativeAdParameter.i = srcParams.i;
            }
            nativeAdParameter.o = adOrder.getAdPlacementId();
            nativeAdParameter.r = adOrder.getCost();
            nativeAdParameter.q = srcParams.q;
            // config from ad data
            nativeAdParameter.e = adOrder.getClassData();
            nativeAdParameter.d = adOrder.getClassName();
            nativeAdParameter.k = adOrder.getSampleClassName();
            nativeAdParameter.w = getSplashAdType();
            nativeAdParameter.s = adOrder.getCost();
            return nativeAdParameter;
        }
    }

    @Override
    public void configureRequest(org.lorvaria.mediation.core.base.b_2 parameter, AdOptions adOptions) {
        // Throws ClassCastException if adOptions is another AdOptions subtype; a null argument
        // casts fine and is caught below.
        SplashAdOptions options = (SplashAdOptions) adOptions;
        // Leaves N untouched when the request, options or skip view is null, so an earlier skip
        // view is not cleared.
        if (parameter == null || options == null || options.getSkipView() == null) {
            return;
        }
        parameter.N = options.getSkipView();
    }

    public void setAd(org.lorvaria.mediation.openapi.i ad) {
        this.ad = ad;
    }

    public org.lorvaria.mediation.openapi.i showAd(org.lorvaria.mediation.core.wrapperads.a ad) {
        // Unlike the other providers, passes the wrapper's d field rather than the wrapper; setAd
        // must have been called first.
        this.ad.a(ad.d);
        return this.ad;
    }
}
