/*
 * Pairs an order with its placement id for one load.
 */
package clov;

import org.lorvaria.mediation.loader.model.AdOrderImpl;

public class AdLoadRequest {

    public AdOrderImpl ad;
    public String placementId;

}
