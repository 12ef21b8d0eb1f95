/*
 * Receives one load outcome: an error code, the resulting order, and whether the ad came from
 * cache.
 */
package org.lorvaria.mediation.core.base;

import org.lorvaria.mediation.core.utils.AdErrorCode;
import org.lorvaria.mediation.loader.model.AdOrderImpl;

public interface AdLoadListener<Ad extends BaseAd> {



    void onLoadResult(AdErrorCode errorCode,AdOrderImpl baseAd, boolean isCached);

}
