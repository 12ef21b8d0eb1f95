/*
 * Supplies the interstitial variant of AdLoaderWrapper. createWorker yields an
 * InterstitialAdapter, which draws ads from AdCacheManager and turns each AdOrderImpl into a
 * NativeWrapperAd request. When an ad is loaded, createWrapper puts it into the single
 * InterstitialAdWrapper stored through setAd and returns that same object. configureRequest adds
 * nothing, so the requests carry only fields copied from the source parameter and the order.
 */
package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;
import org.lorvaria.mediation.openapi.InterstitialAdWrapper;

public class InterstitialAdProvider extends AdLoaderWrapper<InterstitialAdOptions, InterstitialAdWrapper> {

    /**
     * The one wrapper handed out for every loaded ad. It must be set with setAd before
     * createWrapper runs.
     */
    private InterstitialAdWrapper ad;

    @Override
    public AbstractAdLoadWorker createWorker(Context context, InterstitialAdOptions options, BaseAdParameter adParameter) {
        return newAdInstance(context, options, adParameter);
    }

    @Override
    public InterstitialAdWrapper createWrapper(WrapperAd ad) {
        return showAd(ad);
    }

    public InterstitialAdProvider(Context appContext, String placementId, String adPositionId, InterstitialAdOptions adOptions) {
        super(appContext, placementId, adPositionId, adOptions);
    }

    public AbstractAdLoadWorker newAdInstance(Context context, InterstitialAdOptions interstitialAdOptions,
                                              BaseAdParameter baseAdParameter) {
        return new InterstitialAdapter(context, interstitialAdOptions, baseAdParameter);
    }

    @Override
    public HulkAdType getAdType() {
        return HulkAdType.TYPE_INTERSTITIAL;
    }

    /**
     * Per-load worker. Every request it builds takes source-specific data from the order and
     * everything else from the caller's parameter.
     */
    static class InterstitialAdapter extends AbstractAdLoadWorker<InterstitialAdOptions> {
        public InterstitialAdapter(Context appContext, InterstitialAdOptions adOptions, BaseAdParameter adParameter) {
            super(appContext, adOptions, adParameter);
        }

        @Override
        public AdCache<WrapperAd> getAdPool() {
            return AdCacheManager.getInstance();
        }

        @Override
        public HulkAdType getAdType() {
            return HulkAdType.TYPE_INTERSTITIAL;
        }

        @Override
        public BaseAdParameter buildRequestConfig(BaseAdParameter srcAdParameter,
                                                                   AdOrderImpl adOrder) {
            NativeWrapperAd sdkAdRouterRequest = new NativeWrapperAd();
            sdkAdRouterRequest.unitId = srcAdParameter.unitId;
            sdkAdRouterRequest.sessionId = srcAdParameter.sessionId;
            sdkAdRouterRequest.isClicked = srcAdParameter.isClicked;
            sdkAdRouterRequest.adSize = srcAdParameter.adSize;
            // The timeout has a floor of 10000: 3000 becomes 10000, while 15000 is kept.
            if (srcAdParameter.timeout < 10000) {
                sdkAdRouterRequest.timeout = 10000;
            } else {
                sdkAdRouterRequest.timeout = srcAdParameter.timeout;
            }
            sdkAdRouterRequest.isCached = srcAdParameter.isCached;
            // config from ad data
            sdkAdRouterRequest.classData = adOrder.getClassData();
            sdkAdRouterRequest.realPlacementId = adOrder.getAdPlacementId();
            // priority and loadRound both take the order's cost, which AdConfigParser sets from
            // the stored price or from its 100, 99, ... sequence.
            sdkAdRouterRequest.priority = adOrder.getCost();
            sdkAdRouterRequest.loadRound = adOrder.getCost();
            sdkAdRouterRequest.className = adOrder.getClassName();
            sdkAdRouterRequest.sampleClassName = adOrder.getSampleClassName();
            // getDefaultAdType returns null, so hulkAdType is null on interstitial requests,
            // unlike the reward and splash requests.
            sdkAdRouterRequest.hulkAdType = getDefaultAdType();
            sdkAdRouterRequest.isInterWrapper = true;
            sdkAdRouterRequest.isShown = true;
            return sdkAdRouterRequest;
        }

        public HulkAdType getDefaultAdType() {
            return null;
        }
    }

    public void setAd(InterstitialAdWrapper ad) {
        this.ad = ad;
    }

    /**
     * Each call overwrites the ad inside the same wrapper, so a wrapper returned earlier now
     * refers to the newer ad. setAd must have run first.
     */
    public InterstitialAdWrapper showAd(WrapperAd ad) {
        this.ad.setWrapperAd(ad);
        return this.ad;
    }

    @Override
    public void configureRequest(BaseAdParameter parameter, AdOptions adOptions) {

    }
}
