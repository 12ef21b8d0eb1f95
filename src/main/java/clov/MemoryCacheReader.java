/*
 * Reads an event's plans from the process-wide memory cache, which StrategyLoader tries first
 * before falling back to the database.
 */
package clov;

import java.util.Map;

import org.lorvaria.mediation.loader.model.AdPlan;

public class MemoryCacheReader {
    public Map<String, AdPlan> readFromMemory(AdStrategyEvent aEvent) {
        MemoryStrategyCache cache = MemoryStrategyCache.getInstance();
        return cache.getStrategies(aEvent);
    }

}
