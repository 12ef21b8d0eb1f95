/*
 * Stand-in for the Pangolin (ByteDance open ad) SDK, which no registry serves: only the members
 * the app calls. It has no ad service behind it, so every load answers at once with no fill and
 * the mediation waterfall moves on.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    TTImage getIcon();

    Bitmap getAdLogo();

    String getTitle();

    String getDescription();

    String getButtonText();

    List<TTImage> getImageList();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    TTAdDislike getDislikeDialog(Activity activity);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
