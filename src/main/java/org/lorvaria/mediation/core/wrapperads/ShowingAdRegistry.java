package org.lorvaria.mediation.core.wrapperads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Splash ads on screen in SplAdActivity, keyed like the activity keys them: the feed ad's hash
 * code. An ad stays here, and so stays reachable, until its activity is destroyed.
 */
public class ShowingAdRegistry {
    private static final Map<String, WrapperAd> showing = new ConcurrentHashMap<>();

    public static void put(String key, WrapperAd ad) {
        showing.put(key, ad);
    }

    public static WrapperAd remove(String key) {
        return showing.remove(key);
    }
}
