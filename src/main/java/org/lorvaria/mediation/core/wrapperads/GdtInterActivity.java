/*
 * Runs an interstitial in two phases. Started with the load status, it hands the load request from
 * WrapperAdCache.removeBean to the ad network, using this activity as the context provider, and
 * then moves its task to the back. On restart it fetches the ad from WrapperAdCache.removeAd under
 * the same placementId, shows it, and on dismissal reports a reward and finishes. onDestroy
 * detaches the inner listener that onRestart attached.
 */
package org.lorvaria.mediation.core.wrapperads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import clov.BaseInterstitialAd;
import clov.ContextProviders;

import com.renbetor.studio.cleaner.R;
import org.lorvaria.mediation.bean.AdLoadBundle;
import org.lorvaria.mediation.listener.RewardVideoEventListener;
import org.lorvaria.mediation.openapi.RewardTerm;

/**
 * Gdt插屏：加载时退到后台，重新回到前台时展示
 *
 */
public class GdtInterActivity extends Activity {
    /**
     * Set only in onRestart; kept so onDestroy can detach its listener.
     */
    private BaseInterstitialAd currentAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdt_interstitial_layout);
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("ad_status_key");
            // Any other status leaves the activity open without loading; only a missing intent
            // finishes it here.
            if ("ad_status_load".equals(type)) {
                String placementId = getIntent().getStringExtra("placementId");
                if (!TextUtils.isEmpty(placementId)) {
                    AdLoadBundle bean = WrapperAdCache.removeBean(placementId);
                    if (bean != null) {
                        // A missing load bundle skips the load, but the task still moves to the
                        // back.
                        bean.adNetwork.loadAd(ContextProviders.createContextProvider(this), bean.baseParameter, bean.loadListener);
                    }
                }
                // moveTaskToBack(false) acts only when this activity is the root of its task;
                // otherwise it does nothing and the activity stays in front.
                moveTaskToBack(false);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        // onRestart runs each time the stopped activity returns to the front, so the show step
        // depends on the earlier move to the back; a missing placementId or cached ad finishes the
        // activity instead.
        super.onRestart();
        if (getIntent() != null) {
            String placementId = getIntent().getStringExtra("placementId");
            if (!TextUtils.isEmpty(placementId)) {
                WrapperAd wrapperAd = WrapperAdCache.removeAd(placementId);
                if (wrapperAd != null) {
                    currentAd = wrapperAd.sourceAd;
                    currentAd.setInnerrEventListener(new BaseInterstitialAd.InnerEventListener() {
                        @Override
                        public void onAdDismissed() {
                            // The reward callback fires on every dismissal, with a fresh
                            // RewardTerm, before the activity closes.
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
    protected void onDestroy() {
        super.onDestroy();
        if (currentAd != null) {
            currentAd.setInnerrEventListener(null);
        }
    }
}
