/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: only the members the
 * app calls. It has no ad service behind it, so every load answers at once with no fill and the
 * mediation waterfall moves on.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class KsLoadManager {
    /** The code the SDK reports when it has no ad to give. */
    public static final int NO_FILL = 40003;
    private static final String NO_FILL_MESSAGE = "no ad service: no fill";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
            }
        });
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }
}
