package clov;

import org.lorvaria.mediation.core.wrapperads.WrapperAd;

/** The pool of loaded native ads. */
public class NativeCacheFactory extends AdCache<WrapperAd> {
    private static final NativeCacheFactory instance = new NativeCacheFactory();

    public static NativeCacheFactory getInstance() {
        return instance;
    }
}
