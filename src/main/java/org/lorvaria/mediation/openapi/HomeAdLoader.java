package org.lorvaria.mediation.openapi;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.bean.AdSize;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.listener.InterstitialAdListener;
import org.lorvaria.mediation.loader.model.IAdOrder;

import solvitix.Ads;

/**
 * The ad of the home screen: an interstitial of the given position, loaded when the screen opens
 * and shown as soon as it arrives while the screen is still up.
 */
public class HomeAdLoader {

    private final WeakReference<Activity> activityRef;
    private IInterstitialAd interstitialAd;

    public HomeAdLoader(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * An empty position id means the home screen has no ad: nothing is loaded.
     */
    public void load(Activity activity, String positionId, String strategyId) {
        if (TextUtils.isEmpty(positionId) || interstitialAd != null) {
            return;
        }
        InterstitialAdOptions options = new InterstitialAdOptions.Builder(AdSize.INTERSTITIAL_TYPE_2_3).build();
        interstitialAd = Ads.getFactory().createInterstitialAd(activity.getApplicationContext(), positionId, strategyId, options);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(IInterstitialAd ad, boolean isCached) {
                Activity host = activityRef.get();
                if (host != null && !host.isFinishing()) {
                    ad.showAd();
                }
            }

            @Override
            public void onAdFail(AdErrorCode errorCode, IAdOrder adOrder) {
                // Without an ad the home screen simply stays as it is.
            }

            @Override
            public void onRealRequest(IAdOrder adOrder) {
                // Requests to the networks need nothing from the home screen.
            }
        });
        interstitialAd.load();
    }

    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
