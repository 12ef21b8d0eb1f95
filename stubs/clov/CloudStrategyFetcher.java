package clov;

import java.util.HashMap;
import java.util.Map;

import org.lorvaria.mediation.loader.model.AdPlan;

/**
 * Stand-in for the client of the ad strategy server (AdStrategyConfig.getStrategyUrl), an ad
 * service that is not rebuilt here: the server sends no strategies, so every plan comes from the
 * memory and DB caches or from the default strategy.
 */
public class CloudStrategyFetcher {

    public Map<String, AdPlan> fetch(AdStrategyEvent event) {
        return new HashMap<>();
    }
}
