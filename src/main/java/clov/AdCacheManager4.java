package clov;

import java.util.HashMap;
import java.util.Map;

/** The app's loaded native ads, one per cache key; an expired ad counts as absent. */
public class AdCacheManager4 {
    private static final Map<String, AdWrapper> ads = new HashMap<>();

    public static synchronized void putAd(String key, AdWrapper ad) {
        ads.put(key, ad);
    }

    public static synchronized AdWrapper getAd(String key) {
        AdWrapper ad = ads.get(key);
        return ad != null && !ad.isExpired() ? ad : null;
    }

    public static synchronized boolean isCached(String key) {
        AdWrapper ad = ads.get(key);
        return ad != null && !ad.isExpired();
    }

    public static synchronized void removeAd(String key) {
        ads.remove(key);
    }
}
