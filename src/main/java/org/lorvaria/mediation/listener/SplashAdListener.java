/*
 * Base listener for splash ad loads; its empty onAdFailLast means subclasses override it only when
 * needed.
 */
package org.lorvaria.mediation.listener;

import org.lorvaria.mediation.core.base.AdLoaderWrapperListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.openapi.ISplashAd;

public abstract class SplashAdListener implements AdLoaderWrapperListener<ISplashAd> {

    @Override
    public void onAdFailLast(AdErrorCode code) {
    }

}
