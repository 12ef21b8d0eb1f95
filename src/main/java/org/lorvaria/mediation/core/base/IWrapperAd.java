/*
 * State queries on a loaded, display-ready ad: expiry, impression, click, destruction, and its
 * placement, source and source type.
 */
package org.lorvaria.mediation.core.base;

public interface IWrapperAd {



    boolean isExpired();

    boolean isImpressed();

    boolean isClicked();

    boolean isDestroyed();

    String getPlacementId();

    String getSource();

    String getSourceType();


}
