package clov;

import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.loader.model.AdOrderImpl;

/**
 * 广告相关的监听
 */
public interface AdEventListener extends AdLoadListener<CachedAd> {

    /**
     * 广告加载成功
     */
    void onAdLoaded(CachedAd ad, boolean preloadResult);

    /**
     * 广告失败
     */
    void onAdFailed(AdErrorCode errorCode, AdOrderImpl adOrder);
}
