/*
 * Base listener for native ad loads; its empty onAdFailLast means subclasses override it only when
 * needed.
 */
package org.lorvaria.mediation.listener;

import org.lorvaria.mediation.core.base.AdLoaderWrapperListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.openapi.INativeAd;

public abstract class NativeAdListener implements AdLoaderWrapperListener<INativeAd> {

    @Override
    public void onAdFailLast(AdErrorCode code) {
    }

}
