/*
 * Single-method callback for removing a cached ad.
 */
package org.lorvaria.mediation.openapi;

public interface CacheAdCallback {

    void removeCacheAd();

}
