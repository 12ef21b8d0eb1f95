/*
 * Stand-in for the ad-serving part of the in-house SSP ad SDK (org.lorvaria.ssplib), an ad
 * service that cannot be had here: only the members the app calls. Every request answers at once
 * with no fill, so the mediation waterfall moves on; no offer is ever made.
 */
package org.lorvaria.ssplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdLoader {
    /** The code the SSP reports when it has no ad to give. */
    public static final int NO_FILL = 1001;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdLoader(Context context, String placementId, AdTypes.AdType adType, String packageName) {
    }

    public void loadAdOffer(String positionId, final SspAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFail("no ad service: no fill", NO_FILL);
            }
        });
    }
}
