/*
 * Stand-in for the ad-serving part of the in-house SSP ad SDK (org.lorvaria.ssplib), an ad
 * service that cannot be had here: only the members the app calls. Every request answers at once
 * with no fill, so the mediation waterfall moves on; no offer is ever made.
 */
package org.lorvaria.ssplib;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeAd {
    String getMainImageUrl();

    void setInteractionListener(NativeAdInteractionListener listener);

    void registerViews(ViewGroup container, View callToAction, List<View> clickViews);
}
