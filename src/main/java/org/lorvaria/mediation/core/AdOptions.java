/*
 * Read-only request settings: ad count, ad size, per-source timeout, mute and deep-link flags, and
 * whether default strategy handling applies.
 */
package org.lorvaria.mediation.core;

import org.lorvaria.mediation.bean.AdSize;

public interface AdOptions {


    boolean getHandleDefaultStrategy();

    int getAdCount();

    AdSize getAdSize();

    long getSourceTimeout();

    boolean isMuted();

    boolean isSupportDeepLink();



}
