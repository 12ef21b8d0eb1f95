/*
 * Stand-in for the ad-serving part of the in-house SSP ad SDK (org.lorvaria.ssplib), an ad
 * service that cannot be had here: only the members the app calls. Every request answers at once
 * with no fill, so the mediation waterfall moves on; no offer is ever made.
 */
package org.lorvaria.ssplib;

import android.content.Context;
import android.content.Intent;

/**
 * A loaded reward video; show plays it in SspRewardActivity.
 */
public class RewardAd {
    private final SspAdOffer adOffer;
    private final Context context;
    private RewardAdListener listener;

    public RewardAd(SspAdOffer adOffer, Context context) {
        this.adOffer = adOffer;
        this.context = context.getApplicationContext();
    }

    public SspAdOffer getAdOffer() {
        return adOffer;
    }

    public SspAdOffer getOffer() {
        return adOffer;
    }

    public RewardAdListener getListener() {
        return listener;
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        String placementId = String.valueOf(hashCode());
        AdManager.putRewardAd(placementId, this);
        Intent intent = new Intent(context, SspRewardActivity.class);
        intent.putExtra("ssp_reward_placement_id_key", placementId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
