/*
 * Stand-in for the ad-serving part of the in-house SSP ad SDK (org.lorvaria.ssplib), an ad
 * service that cannot be had here: only the members the app calls. Every request answers at once
 * with no fill, so the mediation waterfall moves on; no offer is ever made.
 */
package org.lorvaria.ssplib;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NativeAdImpl implements NativeAd {
    private final SspAdOffer offer;
    private NativeAdInteractionListener listener;

    public NativeAdImpl(SspAdOffer offer, boolean splashNativeAd) {
        this.offer = offer;
    }

    @Override
    public String getMainImageUrl() {
        return offer.getVideoCover();
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void registerViews(ViewGroup container, View callToAction, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionHandler.handleClick(v.getContext(), offer);
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        if (callToAction != null) {
            callToAction.setOnClickListener(click);
        }
        if (listener != null) {
            listener.onImpression();
        }
    }
}
