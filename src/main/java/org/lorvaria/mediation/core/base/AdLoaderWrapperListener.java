/*
 * Callbacks of a wrapper loader: onAdFail carries an error with the order it belongs to,
 * onAdFailLast only an error code, onRealRequest an order, and onAdLoaded the ad plus a parallel
 * flag.
 */
package org.lorvaria.mediation.core.base;

import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.loader.model.IAdOrder;

public interface AdLoaderWrapperListener<T extends IWrapperAd> {



    void onAdLoaded(T ad, boolean isParallel);

    void onAdFailLast(AdErrorCode errorCode);

    void onAdFail(AdErrorCode errorCode, IAdOrder adOrder);

    void onRealRequest(IAdOrder adOrder);


}
