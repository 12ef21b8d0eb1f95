/*
 * Supplies the reward video variant of AdLoaderWrapper. createWorker yields a RewardAdapter, which
 * draws ads from AdCacheManager2 and turns each AdOrderImpl into a NativeWrapperAd request tagged
 * TYPE_REWARD. A loaded ad is placed into the single RewardAdWrapper given through setAd, and that
 * same object is returned. configureRequest adds nothing, so no reward option reaches the request
 * through it.
 */
package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.AdOptions;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.NativeWrapperAd;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.openapi.RewardAdOptions;
import org.lorvaria.mediation.openapi.RewardAdWrapper;

public class RewardAdProvider extends AdLoaderWrapper<RewardAdOptions, RewardAdWrapper> {

    /**
     * Shared by every createWrapper call. It stays null until setAd runs.
     */
    private RewardAdWrapper ad;


    public RewardAdProvider(Context appContext, String placementId, String adPositionId, RewardAdOptions adOptions) {
        super(appContext, placementId, adPositionId, adOptions);
    }

    @Override
    public AbstractAdLoadWorker createWorker(Context context, RewardAdOptions options, BaseAdParameter adParameter) {
        return newAdInstance(context, options, adParameter);
    }

    @Override
    public RewardAdWrapper createWrapper(WrapperAd ad) {
        // Each loaded ad replaces the previous one in the same wrapper, so anyone holding an
        // earlier return value now sees the new ad.
        return showAd(ad);
    }

    public AbstractAdLoadWorker newAdInstance(Context context, RewardAdOptions options, BaseAdParameter baseAdParameter) {
        return new RewardAdapter(context, options, baseAdParameter);
    }

    @Override
    public HulkAdType getAdType() {
        return HulkAdType.TYPE_REWARD;
    }

    static class RewardAdapter extends AbstractAdLoadWorker<RewardAdOptions> {
        public RewardAdapter(Context appContext, RewardAdOptions adOptions, BaseAdParameter adParameter) {
            super(appContext, adOptions, adParameter);
        }

        @Override
        public AdCache<WrapperAd> getAdPool() {
            // Reward ads come from AdCacheManager2, not the pool class used by the interstitial
            // loader.
            return AdCacheManager2.getInstance();
        }

        @Override
        public HulkAdType getAdType() {
            return HulkAdType.TYPE_REWARD;
        }

        @Override
        public BaseAdParameter buildRequestConfig(BaseAdParameter srcAdParameter,
                                                                   AdOrderImpl adOrder) {
            // Same request shape as the interstitial loader, but the isLoaded and isShown flags are left unset.
            NativeWrapperAd sdkAdRouterRequest = new NativeWrapperAd();
            sdkAdRouterRequest.unitId = srcAdParameter.unitId;
            sdkAdRouterRequest.sessionId = srcAdParameter.sessionId;
            sdkAdRouterRequest.isClicked = srcAdParameter.isClicked;
            sdkAdRouterRequest.adSize = srcAdParameter.adSize;
            // Timeouts below 10000 are raised to 10000.
            if (srcAdParameter.timeout < 10000) {
                sdkAdRouterRequest.timeout = 10000;
            } else {
                sdkAdRouterRequest.timeout = srcAdParameter.timeout;
            }
            // The real placement id and cost come from the order, so one source parameter yields a
            // different request for each order.
            sdkAdRouterRequest.realPlacementId = adOrder.getAdPlacementId();
            sdkAdRouterRequest.priority = adOrder.getCost();
            sdkAdRouterRequest.isCached = srcAdParameter.isCached;
            // config from ad data
            sdkAdRouterRequest.classData = adOrder.getClassData();
            sdkAdRouterRequest.className = adOrder.getClassName();
            sdkAdRouterRequest.sampleClassName = adOrder.getSampleClassName();
            // Unlike the interstitial loader, hulkAdType is set here, since getDefaultAdType
            // returns TYPE_REWARD.
            sdkAdRouterRequest.hulkAdType = getDefaultAdType();
            // loadRound repeats the cost already stored in priority.
            sdkAdRouterRequest.loadRound = adOrder.getCost();
            return sdkAdRouterRequest;
        }

        public HulkAdType getDefaultAdType() {
            return HulkAdType.TYPE_REWARD;
        }
    }


    public void setAd(RewardAdWrapper ad) {
        this.ad = ad;
    }

    /**
     * Dereferences this.ad without a null check; setAd must have been called before a loaded ad is
     * wrapped.
     */
    public RewardAdWrapper showAd(WrapperAd sdkRewardAd) {
        this.ad.setWrapperAd(sdkRewardAd);
        return this.ad;
    }

    @Override
    public void configureRequest(BaseAdParameter parameter, AdOptions adOptions) {

    }

}
