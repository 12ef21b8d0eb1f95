/*
 * Shows a cached interstitial full screen. onCreate fetches the WrapperAd for the intent's
 * placementId through WrapperAdCache.removeAd, attaches a listener and calls show, and finishes at
 * once when the intent, id or ad is missing. Dismissal reports a reward and closes the activity;
 * onResume closes it after a click for the "plie" source type, and onDestroy evicts the placement
 * and releases the ad.
 */
package org.lorvaria.mediation.core.wrapperads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import clov.BaseInterstitialAd;

import com.renbetor.studio.cleaner.R;
import org.lorvaria.mediation.listener.RewardVideoEventListener;
import org.lorvaria.mediation.openapi.RewardTerm;

public class InterAdActivity extends Activity {
    /**
     * Kept after onCreate so onDestroy can evict the same entry.
     */
    private String placementId;
    private BaseInterstitialAd currentAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial_layout);
        if (getIntent() != null) {
            placementId = getIntent().getStringExtra("placementId");
            if (!TextUtils.isEmpty(placementId)) {
                WrapperAd wrapperAd = WrapperAdCache.removeAd(placementId);
                if (wrapperAd != null) {
                    currentAd = wrapperAd.sourceAd;
                    currentAd.setInnerrEventListener(new BaseInterstitialAd.InnerEventListener() {
                        @Override
                        public void onAdDismissed() {
                            // Only onRewarded is called on dismissal; the finish that follows
                            // leads to onDestroy.
                            RewardVideoEventListener rewardVideoEventListener = wrapperAd.getRewardVideoListener();
                            if (rewardVideoEventListener != null) {
                                rewardVideoEventListener.onRewarded(new RewardTerm());
                            }
                            finish();
                        }

                        @Override
                        public void onAdDisplayed() {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
                    currentAd.show();
                    if (TextUtils.equals(currentAd.sourceTypeTag, "")
                            || TextUtils.equals(currentAd.sourceTypeTag, "")) {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (currentAd != null) {
            // For the "plie" source type, returning to this activity after the ad reports a click
            // closes it.
            if ("plie".equals(currentAd.sourceTypeTag)) {
                if (currentAd.isClicked()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Eviction runs even when onCreate finished early, using whatever placementId was read.
        WrapperAdCache.evictAd(placementId);
        if (currentAd != null){
            // The listener is detached before any destroy, so no callback reaches a finishing
            // activity.
            currentAd.setInnerrEventListener(null);
            if (!TextUtils.equals(currentAd.sourceTypeTag, "")) {
                currentAd.destroy();
                currentAd = null;
            }
        }
        super.onDestroy();
    }

}
