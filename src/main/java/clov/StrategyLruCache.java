/*
 * Keeps up to 32 ad plans in memory keyed by position id, evicting the least recently used. A plan
 * enters through putStrategies only when it has a positive cache duration and at least one
 * echelon. getStrategies returns the requested positions that are present, handles invalid plans
 * by the event's forceCloud flag, and stamps each returned plan with the event's cache duration.
 */
package clov;

import android.util.LruCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.lorvaria.mediation.loader.model.AdPlan;

public abstract class StrategyLruCache {

    /**
     * Capacity is 32 in the units returned by sizeOf: one per plan.
     */
    private final LruCache<String, AdPlan> cache = new LruCache<String, AdPlan>(32) {
        @Override
        protected int sizeOf(String key, AdPlan value) {
            return weigh(key, value);
        }

        protected int weigh(String positionId, AdPlan strategies) {
            return 1;
        }
    };

    public void putStrategies(Map<String, AdPlan> strategies) {
        Set<String> keys = strategies.keySet();
        for (String key : keys) {
            AdPlan adPlan = strategies.get(key);
            // Plans with no cache duration or no echelons are skipped, so a later memory read
            // misses them and StrategyLoader falls back to the database.
            if (adPlan == null || adPlan.getCacheDuration() <= 0) {
                continue;
            }
            if (adPlan.getEchelons() == null || adPlan.getEchelons().isEmpty()) {
                continue;
            }
            cache.put(key, adPlan);
        }
    }

    public Map<String, AdPlan> getStrategies(AdStrategyEvent aEvent) {
        Map<String, AdPlan> strategies = new HashMap<>();
        List<String> positionIds = aEvent.getPositionIds();
        for (String positionId : positionIds) {
            // get also marks the entry as most recently used.
            AdPlan adPlan = cache.get(positionId);
            if (adPlan == null) {
                cache.remove(positionId);
                continue;
            }
            if (checkAndMark(positionId, adPlan, aEvent)) {
                continue;
            }
            // Stamping changes the cached object itself, so the new cache duration and the unit id
            // "1" persist for later readers.
            stampStrategy(aEvent, adPlan);
            strategies.put(positionId, adPlan);
        }
        return strategies;
    }

    /**
     * Returns true only when the plan is invalid and forceCloud is set, after evicting it. An
     * invalid plan without forceCloud is marked ready, sets the event pending, and is still
     * returned.
     */
    private boolean checkAndMark(String positionId, AdPlan adPlan, AdStrategyEvent event) {
        if (!adPlan.isValid()) {
            if (event.forceCloud) {
                cache.remove(positionId);
                return true;
            }
            adPlan.setReady(true);
            event.setPending(true);
        }
        return false;
    }

    private void stampStrategy(AdStrategyEvent aEvent, AdPlan adPlan) {
        adPlan.setCacheDuration(aEvent.getCacheDuration());
        adPlan.setUnitId(String.valueOf(1));
    }

}
