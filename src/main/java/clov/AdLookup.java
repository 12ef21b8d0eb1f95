/*
 * Finds a ready ad for one placement by checking an optional cache first, then the shared cache
 * registered for the ad type, and returns null if neither has one.
 */
package clov;

import org.lorvaria.mediation.bean.HulkAdType;

public class AdLookup {
    private String placementId;
    private AdCache<org.lorvaria.mediation.core.wrapperads.WrapperAd> cache;
    private HulkAdType adType;

    public AdLookup(String placementId, AdCache<org.lorvaria.mediation.core.wrapperads.WrapperAd> simpleCache, HulkAdType hulkAdType) {
        this.placementId = placementId;
        this.cache = simpleCache;
        this.adType = hulkAdType;
    }

    /**
     * The instance cache is asked with index 0. A null cache or a null type skips that step, so
     * with both null the result is null.
     */
    public org.lorvaria.mediation.core.wrapperads.WrapperAd obtainAd() {
        org.lorvaria.mediation.core.wrapperads.WrapperAd ad = null;
        if (this.cache != null) {
            ad = this.cache.getAd(placementId, 0);
            if (ad != null) {
                return ad;
            }
        }
        if (this.adType != null) {
            ad = AdCacheRegistry.getCache(this.adType).getAd(placementId);
            if (ad != null) {
                return ad;
            }
        }
        return ad;
    }
}
