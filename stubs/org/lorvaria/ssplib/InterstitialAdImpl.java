/*
 * Stand-in for the ad-serving part of the in-house SSP ad SDK (org.lorvaria.ssplib), an ad
 * service that cannot be had here: only the members the app calls. Every request answers at once
 * with no fill, so the mediation waterfall moves on; no offer is ever made.
 */
package org.lorvaria.ssplib;

public class InterstitialAdImpl {
    private final SspAdOffer offer;

    public InterstitialAdImpl(SspAdOffer offer) {
        this.offer = offer;
    }

    public SspAdOffer getOffer() {
        return offer;
    }
}
