/*
 * Holds only static setup for interstitial loading: one config file name, a source-only
 * annotation, an empty integer-keyed instance map and a lock, and declares no methods.
 */
package com.ads.lib.loader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class InterstitialAdsLoader
{
    private static final String[] configFiles = {
            "result_fullscreen_interstitial_ads_config.prop"
    };

    @Retention(RetentionPolicy.SOURCE)
    private @interface InterstitialTypes {
    }

    private static HashMap<Integer, InterstitialAdsLoader> instances = new HashMap<>();

    private static final Object LOCK = new Object();


}
