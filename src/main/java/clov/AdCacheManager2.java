package clov;

import org.lorvaria.mediation.core.wrapperads.WrapperAd;

/** The pool of loaded reward video ads. */
public class AdCacheManager2 extends AdCache<WrapperAd> {
    private static final AdCacheManager2 instance = new AdCacheManager2();

    public static AdCacheManager2 getInstance() {
        return instance;
    }
}
