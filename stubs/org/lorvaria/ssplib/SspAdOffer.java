/*
 * Stand-in for the ad-serving part of the in-house SSP ad SDK (org.lorvaria.ssplib), an ad
 * service that cannot be had here: only the members the app calls. Every request answers at once
 * with no fill, so the mediation waterfall moves on; no offer is ever made.
 */
package org.lorvaria.ssplib;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad the SSP served: its creative, and what a click reports.
 */
public class SspAdOffer {
    private AdTypes.AdType adType = AdTypes.AdType.NATIVE_IMAGE;
    private String title = "";
    private String description = "";
    private String iconUrl = "";
    private String videoCover = "";
    private String videoEndCover = "";
    private final Map<String, String> macros = new HashMap<>();

    public AdTypes.AdType getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoEndCover() {
        return videoEndCover;
    }

    /**
     * Values the click report fills into its URL in place of the macro names.
     */
    public void putMacro(String name, String value) {
        macros.put(name, value);
    }

    public void setClickInfo(String time, String ip, String clickType) {
        putMacro("__TS__", time);
        putMacro("__IP__", ip);
        putMacro("__CLICK_TYPE__", clickType);
    }

    /** There is no ad service to report the click to. */
    public void reportClick() {
    }
}
