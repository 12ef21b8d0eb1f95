/*
 * Groups the ad orders at one waterfall slot, named by an echelon level and an index within that
 * level; setOrders keeps the list it is given, not a copy.
 */
package org.lorvaria.mediation.loader.model;

import java.util.ArrayList;
import java.util.List;

public class Echelon {
    private int echelonLevel;
    private int indexInEchelon;
    private List<AdOrderImpl> orders;

    public Echelon(int echelonLevel, int indexInEchelon) {
        this.echelonLevel = echelonLevel;
        this.indexInEchelon = indexInEchelon;
    }

    public void setOrders(List<AdOrderImpl> orders) {
        if (this.orders == null) {
            this.orders = new ArrayList<>();
        }
        this.orders = orders;
    }
    
    public List<AdOrderImpl> getOrders() {
        return this.orders;
    }
    
}
