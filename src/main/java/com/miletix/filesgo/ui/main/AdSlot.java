package com.miletix.filesgo.ui.main;

/**
 * One ad slot of the home card list: the ad strategy code it is requested with, in the
 * "type:placement" form of main_ads_config.prop (e.g. "plnf:…" feed, "plnb:…" banner).
 */
public class AdSlot {
    public final String placementId;

    public AdSlot(String placementId) {
        this.placementId = placementId;
    }
}
