/*
 * Callback for native ad loads: success delivers the ad and whether it came from cache, and
 * failure delivers an error code with the ad order.
 */
package org.lorvaria.mediation.core.natives;

import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.loader.model.AdOrderImpl;

public interface NativeAdLoadCallback extends AdLoadListener<BaseStaticNativeAd> {
    void onNativeAdLoaded(BaseStaticNativeAd nativeAd, boolean fromCache);
    void onNativeAdLoadFailed(AdErrorCode errorCode, AdOrderImpl adOrder);
}
