package clov;

import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.loader.model.AdOrderImpl;

/**
 * Load callback. AbstractInterstitialAd reports success with fromCache false and reports failure
 * with a null order.
 */
public interface InterstitialLoadListener extends AdLoadListener<AbstractInterstitialAd> {
    void onAdLoaded(AbstractInterstitialAd ad, boolean fromCache);

    void onAdLoadFailed(AdErrorCode errorCode, AdOrderImpl adOrder);

}
