/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: only the members the
 * app calls. It has no ad service behind it, so every load answers at once with no fill and the
 * mediation waterfall moves on.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    /** The code the SDK reports when it has no ad to give. */
    public static final int NO_FILL = 5004;

    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void loadFullScreenAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_FILL, "no ad service: no fill"));
            }
        });
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showFullScreenAD(Activity activity) {
    }

    public int getAdPatternType() {
        return 0;
    }

    public void close() {
    }

    public void destroy() {
    }
}
