/*
 * Supplies the splash variant of AdLoaderWrapper. configureRequest moves the caller's skip view
 * from SplashAdOptions into the shared request's adView. SplashAdapter.buildRequestConfig then
 * copies it into an AdParameter for each order, along with the order's placement, cost and class
 * data. SplashAdapter draws ads from AdCacheManager3 and applies a 3000 default timeout instead of
 * the 10000 floor the other loaders use. A loaded ad's feed ad is set on the single
 * SplashAdWrapper stored by setAd, and that object is returned.
 */
package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.openapi.SplashAdOptions;
import org.lorvaria.mediation.openapi.SplashAdWrapper;

public class SplashAdProvider extends AdLoaderWrapper<SplashAdOptions, SplashAdWrapper> {

    /**
     * The single wrapper returned for every loaded ad. setAd must be called before createWrapper.
     */
    private SplashAdWrapper ad;

    public SplashAdProvider(Context appContext, String placementId, String adPositionId, SplashAdOptions adOptions) {
        super(appContext, placementId, adPositionId, adOptions);
    }

    @Override
    public AbstractAdLoadWorker createWorker(Context context, SplashAdOptions options, BaseAdParameter adParameter) {
        return newAdInstance(context, options, adParameter);
    }

    @Override
    public SplashAdWrapper createWrapper(WrapperAd ad) {
        return showAd(ad);
    }

    public AbstractAdLoadWorker newAdInstance(Context context, SplashAdOptions splashAdOptions,
                                              BaseAdParameter baseAdParameter) {
        return new SplashAdapter(context, splashAdOptions, baseAdParameter);
    }

    @Override
    public HulkAdType getAdType() {
        return HulkAdType.TYPE_SPLASH;
    }

    static class SplashAdapter extends AbstractAdLoadWorker<SplashAdOptions> {
        public SplashAdapter(Context appContext, SplashAdOptions adOptions, BaseAdParameter baseAdParameter) {
            super(appContext, adOptions, baseAdParameter);
        }

        @Override
        public AdCache<WrapperAd> getAdPool() {
            return AdCacheManager3.getInstance();
        }

        @Override
        public HulkAdType getAdType() {
            return HulkAdType.TYPE_SPLASH;
        }

        /**
         * Supplies the hulkAdType set on each splash request, the same value that getAdType
         * returns.
         */
        public HulkAdType getSplashAdType() {
            return HulkAdType.TYPE_SPLASH;
        }

        @Override
        public BaseAdParameter buildRequestConfig(BaseAdParameter srcParams,
                                                                   AdOrderImpl adOrder) {
            // Uses AdParameter so the skip view in adView can be carried into the request.
            AdParameter nativeAdParameter = new AdParameter();
            nativeAdParameter.unitId = srcParams.unitId;
            nativeAdParameter.sessionId = srcParams.sessionId;
            nativeAdParameter.isClicked = srcParams.isClicked;
            nativeAdParameter.adSize = srcParams.adSize;
            nativeAdParameter.adView = srcParams.adView;
            // Splash uses a default rather than a floor: a zero or negative timeout becomes 3000, while
            // any positive value, even 1, is kept.
            if (srcParams.timeout <= 0) {
                nativeAdParameter.timeout = 3000;
            } else {
                nativeAdParameter.timeout = srcParams.timeout;
            }
            // Placement and cost vary per order, while unitId, session, adView and timeout are
            // shared by all orders of one load.
            nativeAdParameter.realPlacementId = adOrder.getAdPlacementId();
            nativeAdParameter.priority = adOrder.getCost();
            nativeAdParameter.isCached = srcParams.isCached;
            // config from ad data
            nativeAdParameter.classData = adOrder.getClassData();
            nativeAdParameter.className = adOrder.getClassName();
            nativeAdParameter.sampleClassName = adOrder.getSampleClassName();
            nativeAdParameter.hulkAdType = getSplashAdType();
            nativeAdParameter.loadRound = adOrder.getCost();
            return nativeAdParameter;
        }
    }

    @Override
    public void configureRequest(BaseAdParameter parameter, AdOptions adOptions) {
        // The cast throws ClassCastException for options of another type. A null passes the cast
        // and is caught by the check below.
        SplashAdOptions options = (SplashAdOptions) adOptions;
        // Leaves adView untouched when the request, options or skip view is null, so an earlier skip
        // view is not cleared.
        if (parameter == null || options == null || options.getSkipView() == null) {
            return;
        }
        parameter.adView = options.getSkipView();
    }

    public void setAd(SplashAdWrapper ad) {
        this.ad = ad;
    }

    public SplashAdWrapper showAd(WrapperAd ad) {
        // Unlike the other providers, passes the wrapper's feed ad rather than the wrapper; setAd
        // must have been called first.
        this.ad.setFeedAd(ad.feedAd);
        return this.ad;
    }
}
