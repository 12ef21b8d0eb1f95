/*
 * Base listener for interstitial ad loads; its empty onAdFailLast means subclasses override that
 * method only when they need it.
 */
package org.lorvaria.mediation.listener;

import org.lorvaria.mediation.core.base.AdLoaderWrapperListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.openapi.IInterstitialAd;

public abstract class InterstitialAdListener implements AdLoaderWrapperListener<IInterstitialAd> {

    @Override
    public void onAdFailLast(AdErrorCode code) {
    }
}
