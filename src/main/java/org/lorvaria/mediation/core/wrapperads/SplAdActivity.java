/*
 * Shows a cached splash-style feed ad inside the layout's root view and closes the activity on
 * skip, time-out, click or stop. onCreate fetches the WrapperAd by placementId, keeps its
 * interstitial and reward listeners, and posts the show step to the root view. onDestroy evicts
 * the cache entry, removes the ShowingAdRegistry entry keyed by the feed ad's hash code, reports
 * dismissal and reward, and destroys the ad.
 */
package org.lorvaria.mediation.core.wrapperads;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.renbetor.studio.cleaner.R;
import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.listener.RewardVideoEventListener;
import org.lorvaria.mediation.listener.SplashEventListener;
import org.lorvaria.mediation.openapi.RewardTerm;

/**
 * Splash类型的广告全屏展示类
 *
 */
public class SplAdActivity extends AppCompatActivity {

    /**
     * Stays empty unless a feed ad was found, so onDestroy cleans the cache and ShowingAdRegistry
     * only after a successful fetch.
     */
    private String placementKey = "";
    private String placementId;

    private ViewGroup rootContainer;

    private WrapperAd splashAd;

    private InterstitialEventListener interstitialListener = null;
    private RewardVideoEventListener rewardListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        if (getIntent() != null) {
            placementId = getIntent().getStringExtra("placementId");
            if (!TextUtils.isEmpty(placementId)) {
                WrapperAd feedWrapper = WrapperAdCache.removeAd(placementId);
                if (feedWrapper != null && feedWrapper.feedAd != null) {
                    splashAd = feedWrapper;
                    interstitialListener = splashAd.getInterstitialListener();
                    rewardListener = splashAd.getRewardVideoListener();
                    // The key is the feed ad's hashCode as a string; for example, a hash of 12345
                    // gives "12345", and onDestroy removes that same key from ShowingAdRegistry.
                    placementKey = "" + feedWrapper.feedAd.hashCode();
                    rootContainer = findViewById(R.id.root_view);
                    try {
                        // The show step is posted, so it runs on the UI thread after onCreate
                        // returns, with the root view in the hierarchy.
                        rootContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable may run after teardown: a null splashAd means
                                // onDestroy already released the ad, and a finishing activity must
                                // not show it.
                                if (splashAd == null) {
                                    finish();
                                    return;
                                }
                                if (isFinishing()) {
                                    return;
                                }
                                splashAd.feedAd.setEventListener(new SplashEventListener() {
                                    @Override
                                    public void onAdSkip() {
                                        finish();
                                    }

                                    @Override
                                    public void onAdTimeOver() {
                                        finish();
                                    }

                                    @Override
                                    public void onAdImpressed() {
                                        if (interstitialListener != null) {
                                            interstitialListener.onAdImpressed();
                                        }
                                        if (rewardListener != null) {
                                            rewardListener.onAdImpressed();
                                        }
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        if (interstitialListener != null) {
                                            interstitialListener.onAdClicked();
                                        }
                                        if (rewardListener != null) {
                                            rewardListener.onAdClicked();
                                        }
                                        // A click ends the splash after forwarding it; onDestroy
                                        // then reports the dismissal.
                                        finish();
                                    }
                                });
                                splashAd.showAd(rootContainer);
                            }
                        });
                    } catch (Exception e) {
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
    protected void onDestroy() {
        super.onDestroy();
        // placementKey is non-empty only when a feed ad was fetched, so a failed launch skips both
        // cleanup calls.
        if (!TextUtils.isEmpty(placementKey)) {
            WrapperAdCache.evictAd(placementId);
            ShowingAdRegistry.remove(placementKey);
        }
        if (interstitialListener != null) {
            interstitialListener.onAdDismissed();
            interstitialListener = null;
        }
        // The reward listener always receives onRewarded and then onAdDismissed on teardown,
        // whatever ended the splash.
        if (rewardListener != null) {
            rewardListener.onRewarded(new RewardTerm());
            rewardListener.onAdDismissed();
            rewardListener = null;
        }
        if (splashAd != null) {
            splashAd.destroyAd();
            splashAd = null;
        }
        clearRootContainer();
    }


    private void clearRootContainer() {
        rootContainer = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, such as moving to another screen, ends the splash, so it is never resumed.
        finish();
    }
}
