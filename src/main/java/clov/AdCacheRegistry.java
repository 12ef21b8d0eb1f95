package clov;

import org.lorvaria.mediation.bean.HulkAdType;
import org.lorvaria.mediation.core.wrapperads.WrapperAd;

/** The shared pool of each ad type; null for types that are not pooled. */
public class AdCacheRegistry {

    public static AdCache<WrapperAd> getCache(HulkAdType type) {
        switch (type) {
            case TYPE_NATIVE:
                return NativeCacheFactory.getInstance();
            case TYPE_INTERSTITIAL:
                return AdCacheManager.getInstance();
            case TYPE_REWARD:
                return AdCacheManager2.getInstance();
            case TYPE_SPLASH:
                return AdCacheManager3.getInstance();
            default:
                return null;
        }
    }
}
