/*
 * Base listener for reward video ad loads; its empty onAdFailLast means subclasses override it
 * only when needed.
 */
package org.lorvaria.mediation.listener;

import org.lorvaria.mediation.core.base.AdLoaderWrapperListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.openapi.IRewardVideoAd;

public abstract class RewardAdListener implements AdLoaderWrapperListener<IRewardVideoAd> {

    @Override
    public void onAdFailLast(AdErrorCode code) {
    }

}
