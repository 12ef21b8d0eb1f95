/*
 * Stand-in for the ad-serving part of the in-house SSP ad SDK (org.lorvaria.ssplib), an ad
 * service that cannot be had here: only the members the app calls. Every request answers at once
 * with no fill, so the mediation waterfall moves on; no offer is ever made.
 */
package org.lorvaria.ssplib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reward ads handed to SspRewardActivity, by the key its intent carries.
 */
public class AdManager {
    private static final Map<String, RewardAd> rewardAds = new ConcurrentHashMap<>();

    static void putRewardAd(String placementId, RewardAd ad) {
        rewardAds.put(placementId, ad);
    }

    public static RewardAd getRewardAd(String placementId) {
        return rewardAds.remove(placementId);
    }
}
