package org.lorvaria.mediation.listener;

import org.lorvaria.mediation.openapi.RewardTerm;

/**
 * Interstitial events plus the reward, given once the user has earned it.
 */
public interface RewardVideoEventListener extends InterstitialEventListener {
    void onRewarded(RewardTerm term);
}
