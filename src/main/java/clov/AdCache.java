package clov;

import org.lorvaria.mediation.core.wrapperads.WrapperAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pool of loaded ads per placement, best paying first. An ad put again under the same unit id
 * replaces the earlier one; expired or destroyed ads are dropped when the pool is read.
 */
public class AdCache<T extends WrapperAd> {
    private final Map<String, List<T>> ads = new HashMap<>();

    public synchronized void put(String unitId, String placementId, T ad) {
        List<T> list = ads.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
            ads.put(placementId, list);
        }
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            String cached = it.next().getUnitId();
            if (cached != null && cached.equals(unitId)) {
                it.remove();
            }
        }
        int i = 0;
        while (i < list.size() && list.get(i).getCost() >= ad.getCost()) {
            i++;
        }
        list.add(i, ad);
    }

    /** Takes the best valid ad of the placement that pays at least minCost, or null. */
    public synchronized T getAd(String placementId, int minCost) {
        List<T> list = ads.get(placementId);
        if (list == null) {
            return null;
        }
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            T ad = it.next();
            if (!ad.isValidAd()) {
                it.remove();
            } else if (ad.getCost() >= minCost) {
                it.remove();
                return ad;
            }
        }
        return null;
    }

    /** Whether a valid ad of the placement paying at least minCost is pooled. */
    public synchronized boolean contains(String placementId, int minCost) {
        List<T> list = ads.get(placementId);
        if (list != null) {
            for (T ad : list) {
                if (ad.isValidAd() && ad.getCost() >= minCost) {
                    return true;
                }
            }
        }
        return false;
    }

    public T getAd(String placementId) {
        return getAd(placementId, 0);
    }
}
