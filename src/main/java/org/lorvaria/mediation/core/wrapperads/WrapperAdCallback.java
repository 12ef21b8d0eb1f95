/*
 * Load callbacks for WrapperAd: an error-coded result per order, a success carrying the wrapper,
 * and a data-ready signal per order.
 */
package org.lorvaria.mediation.core.wrapperads;

import org.lorvaria.mediation.core.base.AdLoadListener;
import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.loader.model.AdOrderImpl;

public interface WrapperAdCallback extends AdLoadListener<WrapperAd> {
    @Override
    void onLoadResult(AdErrorCode adErrorCode, AdOrderImpl adOrder, boolean isBidding);

    void onLoadSucceed(WrapperAd wrapperAd, boolean isBidding);

    void onDataReady(AdOrderImpl adOrder);
}
