/*
 * Builds a type-specific load listener that stores each loaded ad in one shared WrapperAd and
 * forwards results to a WrapperAdCallback, then starts the load through AdLoadDispatcher.
 * Interstitial, reward, native (together with both banner sizes) and splash types each get their
 * own listener. On success the ad goes into the WrapperAd slot for its kind, the callback receives
 * the WrapperAd, and the unit's interval time is recorded in AdLimitStore. Every failure path
 * forwards only the error code, with a null order and false. onDataReady(null) is sent before
 * loading starts.
 */
package clov;

import android.content.Context;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.base.AdNetwork;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.natives.BaseStaticNativeAd;
import org.lorvaria.mediation.core.natives.NativeAdLoadCallback;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;
import org.lorvaria.mediation.core.wrapperads.WrapperAdCallback;
import org.lorvaria.mediation.loader.model.AdOrderImpl;

public class AdLoaderFactory {

  /**
   * 根据广告类型创建对应的加载监听并发起加载
   */
  public static AdNetwork createAdapter(final Context context,
      final BaseAdParameter baseAdParameter,
      final WrapperAdCallback adLoadCallback) {

    // The type must be non-null, because switching on a null enum throws NullPointerException
    // before anything is dispatched.
    final HulkAdType type = baseAdParameter.hulkAdType;
    AdLoadListener adLoadListener = null;
    // One WrapperAd is created per call and captured by whichever listener is built, so the
    // callback receives this same instance for this load.
    final WrapperAd wrapperAd = new WrapperAd();
    switch (type) {
      case TYPE_INTERSTITIAL:
        adLoadListener = new InterstitialLoadListener() {
          @Override
          public void onAdLoaded(AbstractInterstitialAd interstitialAd, boolean fromCache) {
            wrapperAd.setSourceAd(interstitialAd);
            if (adLoadCallback != null) {
              adLoadCallback.onLoadSucceed(wrapperAd, fromCache);
            }
            // Recorded after the callback, and also when no callback was given, so every
            // successful interstitial load updates the interval time.
            AdLimitStore.recordPositionIntervalTime(wrapperAd.getUnitId());
          }

          @Override
          public void onAdLoadFailed(AdErrorCode adErrorCode, AdOrderImpl adOrder) {
            if (adLoadCallback != null){
              // The order argument is dropped, so callers see only the error code.
              adLoadCallback.onLoadResult(adErrorCode,null,false);
            }
          }

          @Override
          public void onLoadResult(AdErrorCode adErrorCode, org.lorvaria.mediation.loader.model.AdOrderImpl adOrderImpl, boolean shouldReturnFromLocalCache) {
            if (adLoadCallback != null){
              adLoadCallback.onLoadResult(adErrorCode,null,false);
            }
          }
        };
        break;
      case TYPE_REWARD:
        adLoadListener = new AdEventListener() {
          @Override
          public void onAdLoaded(CachedAd rewardAd, boolean fromCache) {
            // Reward ads are stored with setBidAd rather than setSourceAd, so code reading the
            // WrapperAd must look in that slot for this type.
            wrapperAd.setBidAd(rewardAd);
            if (adLoadCallback != null) {
              adLoadCallback.onLoadSucceed(wrapperAd, fromCache);
            }
            AdLimitStore.recordPositionIntervalTime(wrapperAd.getUnitId());
          }

          @Override
          public void onAdFailed(AdErrorCode adErrorCode, AdOrderImpl adOrder) {
            if (adLoadCallback != null){
              adLoadCallback.onLoadResult(adErrorCode,null,false);
            }
          }

          @Override
          public void onLoadResult(AdErrorCode adErrorCode, org.lorvaria.mediation.loader.model.AdOrderImpl adOrderImpl, boolean shouldReturnFromLocalCache) {
            if (adLoadCallback != null){
              adLoadCallback.onLoadResult(adErrorCode,null,false);
            }
          }
        };
        break;
      case TYPE_NATIVE:
      case TYPE_BANNER_300X250:
      case TYPE_BANNER_320X50:
        // Native ads and both banner sizes share this listener and store the ad with setNativeAd.
        adLoadListener = new NativeAdLoadCallback() {
          @Override
          public void onNativeAdLoaded(BaseStaticNativeAd nativeAd, boolean shouldReturnFromLocalCache) {
            wrapperAd.setNativeAd(nativeAd);
            if (adLoadCallback != null) {
              // The cache flag received here is passed through unchanged as the fromCache value.
              adLoadCallback.onLoadSucceed(wrapperAd, shouldReturnFromLocalCache);
            }
            AdLimitStore.recordPositionIntervalTime(wrapperAd.getUnitId());
          }

          @Override
          public void onLoadResult(AdErrorCode adErrorCode, AdOrderImpl adOrderImpl, boolean b) {
            if (adLoadCallback != null){
              adLoadCallback.onLoadResult(adErrorCode,null,false);
            }
          }

          @Override
          public void onNativeAdLoadFailed(AdErrorCode adErrorCode, AdOrderImpl adOrderImpl) {
            if (adLoadCallback != null){
              adLoadCallback.onLoadResult(adErrorCode,null,false);
            }
          }
        };
        break;
      case TYPE_SPLASH:
        adLoadListener = new SplashAdListener2() {
          @Override
          public void onSplashSucceed(BaseSplashAd2 splashAd, boolean b) {
            // Splash ads go into the feed-ad slot of the WrapperAd.
            wrapperAd.setFeedAd(splashAd);
            if (adLoadCallback != null) {
              adLoadCallback.onLoadSucceed(wrapperAd, b);
            }
            AdLimitStore.recordPositionIntervalTime(wrapperAd.getUnitId());
          }

          @Override
          public void onSplashFailed(AdErrorCode adErrorCode, AdOrderImpl adOrderImpl) {
            if (adLoadCallback != null){
              adLoadCallback.onLoadResult(adErrorCode,null,false);
            }
          }

          @Override
          public void onLoadResult(AdErrorCode adErrorCode, org.lorvaria.mediation.loader.model.AdOrderImpl adOrderImpl, boolean shouldReturnFromLocalCache) {
            if (adLoadCallback != null){
              adLoadCallback.onLoadResult(adErrorCode,null,false);
            }
          }
        };
        break;
      // Any other type leaves the listener null, and that null is what the dispatcher receives.
      default:
        break;
    }
    if (adLoadCallback != null){
      // Sent before dispatchLoad is called, so it comes before any success or failure callback
      // from this load.
      adLoadCallback.onDataReady(null);
    }
    // Returns whatever the dispatcher returns: the adapter if a load was started or handed off,
    // otherwise null.
    return AdLoadDispatcher.dispatchLoad(context, baseAdParameter, adLoadListener);
  }
}
