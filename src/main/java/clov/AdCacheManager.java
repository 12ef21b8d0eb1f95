package clov;

import org.lorvaria.mediation.core.wrapperads.WrapperAd;

/** The pool of loaded interstitial ads. */
public class AdCacheManager extends AdCache<WrapperAd> {
    private static final AdCacheManager instance = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return instance;
    }
}
