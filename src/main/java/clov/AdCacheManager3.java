package clov;

import org.lorvaria.mediation.core.wrapperads.WrapperAd;

/** The pool of loaded splash ads. */
public class AdCacheManager3 extends AdCache<WrapperAd> {
    private static final AdCacheManager3 instance = new AdCacheManager3();

    public static AdCacheManager3 getInstance() {
        return instance;
    }
}
