package com.syvidor.applock.ads;

import org.lorvaria.mediation.openapi.INativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ads loaded for one unlock screen, released with it.
 */
public class AdsHolder {
    private final List<INativeAd> ads = new ArrayList<>();

    public void add(INativeAd ad) {
        ads.add(ad);
    }

    public void destroy() {
        for (INativeAd ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }
}
