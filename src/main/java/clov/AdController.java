package clov;

import org.lorvaria.mediation.listener.InterstitialEventListener;
import org.lorvaria.mediation.openapi.IInterstitialAd;

/**
 * Owns one interstitial on a page: passes its dismissal to the page's listener and releases it
 * with the page.
 */
public class AdController {

    public interface Listener {
        void onAdDismissed();
    }

    private IInterstitialAd ad;
    private Listener listener;

    public AdController(IInterstitialAd ad) {
        this.ad = ad;
        ad.setEventListener(new InterstitialEventListener() {
            @Override
            public void onAdImpressed() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void destroy() {
        if (ad != null) {
            ad.setEventListener(null);
            ad.destroy();
            ad = null;
        }
    }
}
