package org.lorvaria.mediation.listener;

/**
 * Events of a shown interstitial; the same three as a native ad, so one can stand for the other.
 */
public interface InterstitialEventListener extends NativeEventListener {
}
