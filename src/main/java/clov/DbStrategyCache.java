package clov;

import org.lorvaria.mediation.am.db.Specification;
import org.lorvaria.mediation.loader.model.AdPlan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored ad strategies as a map from position id to plan, over StrategyRepository's table.
 * Call it on the DB thread.
 */
public class DbStrategyCache {
    private static final DbStrategyCache instance = new DbStrategyCache();

    public static DbStrategyCache getInstance() {
        return instance;
    }

    /** The stored plan of the specification's first position, when it has any echelon. */
    public Map<String, AdPlan> queryStrategies(Specification specification) {
        Map<String, AdPlan> plans = new HashMap<>();
        AdPlan plan = StrategyRepository.getInstance().queryStrategy(specification);
        if (plan != null && plan.getEchelons() != null && !plan.getEchelons().isEmpty()) {
            plans.put(plan.getPositionId(), plan);
        }
        return plans;
    }

    public void removeStrategies(List<String> positionIds) {
        if (!positionIds.isEmpty()) {
            StrategyRepository.getInstance().deleteByPositionIds(positionIds);
        }
    }

    public void saveStrategies(Map<String, AdPlan> strategies) {
        for (AdPlan plan : strategies.values()) {
            StrategyRepository.getInstance().insertStrategy(plan);
        }
    }
}
