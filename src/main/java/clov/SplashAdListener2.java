package clov;

import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.loader.model.AdOrderImpl;

/**
 * 开屏广告加载监听器
 */
public interface SplashAdListener2 extends AdLoadListener<BaseSplashAd2> {
    /**
     * 广告请求成功
     *
     * @param baseSplashAd 提供获取广告来源的
     */
    void onSplashSucceed(BaseSplashAd2 baseSplashAd, boolean isCache);

    /**
     * 广告请求失败
     *
     * @param message 失败理由
     */
    void onSplashFailed(AdErrorCode message, AdOrderImpl adOrderImpl);

}
