/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: only the members the
 * app calls. It has no ad service behind it, so every load answers at once with no fill and the
 * mediation waterfall moves on.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd {
    View getDrawView(Context context);

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayError();

        void onVideoPlayEnd();
    }
}
