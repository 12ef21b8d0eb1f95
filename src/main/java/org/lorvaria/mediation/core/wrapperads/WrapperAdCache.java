/*
 * Keeps static, process-wide maps from a request id to its WrapperAd and its AdLoadBundle, so one
 * step can park a loaded ad and a later one can take it out.
 */
package org.lorvaria.mediation.core.wrapperads;

import java.util.HashMap;

import org.lorvaria.mediation.bean.AdLoadBundle;
import org.lorvaria.mediation.listener.InterstitialEventListener;

public class WrapperAdCache {
    private static HashMap<String, WrapperAd> adCache = new HashMap<>();
    private static HashMap<String,AdLoadBundle> beanCache = new HashMap<>();

    public static void putAd(String requestId, WrapperAd ad) {
        adCache.put(requestId, ad);
    }

    public static void putBean(String requestId, AdLoadBundle bundle) {
        beanCache.put(requestId,bundle);
    }
    /**
     * Returns the removed ad, or null if the id had none; evictAd drops the ad without returning
     * it.
     */
    public static WrapperAd removeAd(String requestId) {
        return adCache.remove(requestId);
    }

    public static AdLoadBundle removeBean(String requestId) {
        return beanCache.remove(requestId);
    }
    public static void evictAd(String requestId) {
        adCache.remove(requestId);
    }
    public static void clearListener(String requestId){
        if(adCache.containsKey(requestId)){
            adCache.get(requestId).setInterstitialListener((InterstitialEventListener) null);
        }
    }
}
