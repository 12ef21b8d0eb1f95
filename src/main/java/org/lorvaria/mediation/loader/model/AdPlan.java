/*
 * Holds the waterfall plan for one ad position: echelons of orders grouped by level, plus the unit
 * id, a tag, and the creation time and cache length that decide whether the plan is still usable.
 * Echelons are built up through addOrders or addEchelons. isValid compares the clock with
 * createdTimeMillis plus cacheDuration, so both should be set before the plan is checked.
 */
package org.lorvaria.mediation.loader.model;

import clov.AdStrategyConfig;
import clov.AppContextHolder2;
import clov.LoadException;

import java.util.ArrayList;
import java.util.List;

public class AdPlan {
    
    private String tag;
    private long createdTimeMillis;
    private String unitId;
    private String positionId;
    private long cacheDuration;
    private boolean ready;
    public LoadException config;

    /**
     * Outer index is the echelon level minus one; the list is created by the first add call.
     */
    private List<List<Echelon>> echelons;

    public AdPlan(String positionId) {
        this.positionId = positionId;
    }
    
    
    public void addOrders(List<Echelon> orders, int echelonLevel) {
        if (orders == null) {
            return;
        }
        if (echelons == null) {
            echelons = new ArrayList<>();
        }

        // A level beyond the current group count is appended as a new group, so levels should
        // arrive in order from 1. Example: with two groups present, level 2 merges into the second
        // group and level 3 adds a third; level 5 would also become the third group.
        if (echelons.isEmpty() || echelons.size() < echelonLevel) {
            echelons.add(orders);
        } else {
            // Levels are 1-based here; once a group exists, a level of 0 or below makes get throw
            // IndexOutOfBoundsException.
            List<Echelon> echelonList = echelons.get(echelonLevel - 1);
            if (echelonList != null && !echelonList.isEmpty()) {
                echelonList.addAll(orders);
            }
        }
    }

    public void addEchelons(List<List<Echelon>> echelons) {
        if (echelons == null) {
            return;
        }
        if (this.echelons == null) {
            this.echelons = new ArrayList<>();
        }
        this.echelons.addAll(echelons);
    }

    public List<List<Echelon>> getEchelons() {
        return echelons;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        if (cacheDuration <= 0) {
            // Zero or a negative value falls back to the waterfall expiry that AdStrategyConfig
            // gives for the app context.
            this.cacheDuration = AdStrategyConfig.getInstance(AppContextHolder2.getContext()).getWaterfallExpireMillis();
        } else {
            this.cacheDuration = cacheDuration;
        }
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public long getCreatedTimeMillis() {
        return createdTimeMillis;
    }

    public void setCreatedTimeMillis(long createdTimeMillis) {
        this.createdTimeMillis = createdTimeMillis;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isValid() {
        long nowTimeInMS = System.currentTimeMillis();
        // The plan is valid while now is before createdTimeMillis or before createdTimeMillis plus
        // cacheDuration. Example: created at 1000 with 500 cached, now 1400 is valid and now 1600
        // is not; a creation time ahead of the clock counts as valid.
        return (nowTimeInMS < createdTimeMillis) || (nowTimeInMS < (createdTimeMillis + cacheDuration));
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
