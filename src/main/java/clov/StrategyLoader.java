/*
 * Resolves ad plans for an event in stages. It tries the memory cache, then the database when
 * memory lacks any requested position, then the cloud, whose non-empty answer wins and is written
 * back to both caches. The static load runs the whole chain on a background executor and reports
 * to a StrategyListener. LoadResult carries the plans along with the name of the stage that
 * supplied them.
 */
package clov;

import java.util.Map;

import org.lorvaria.mediation.core.utils.BackgroundExecutor;
import org.lorvaria.mediation.loader.model.AdPlan;

public class StrategyLoader {
    StrategyLoader() {
    }

    /**
     * 优先从云端获取
     */
    public Map<String, AdPlan> loadWithCloud(AdStrategyEvent event, LoadResult loadResult, Map<String, AdPlan> adPlans) throws LoadException {
        //优先尝试从云端获取
        CloudStrategyFetcher fetcher = new CloudStrategyFetcher();
        Map<String, AdPlan> strategiesFromCloud = fetcher.fetch(event);
        if (event.isCloudEnabled() && strategiesFromCloud != null && strategiesFromCloud.size() > 0) {
            AdPlan adPlan1 = strategiesFromCloud.get(event.getPositionId());
            // forceCloud is set only when local plans exist and the cloud has a plan for the
            // event's position whose config is absent or of type "1". The reload then runs with
            // forceCloud, so invalid cached plans are evicted from memory and the database; its
            // result is discarded.
            if (adPlans != null && adPlan1 != null && (adPlan1.config == null || adPlan1.config.type.equals("1"))) {
                event.forceCloud = true;
                //标记后重新从内存和DB读取
                loadMemoryThenDb(event, new LoadResult());
            }
        }
        //更新
        refreshCaches(strategiesFromCloud);
        if (strategiesFromCloud != null && strategiesFromCloud.size() > 0) {
            loadResult.source = "Cloud";
            return strategiesFromCloud;
        }

        // A null or empty cloud answer falls back to the plans from memory or the database and
        // leaves loadResult.source unchanged.
        return adPlans;
    }

    /**
     * 从内存、DB中读取策略
     */
    public Map<String, AdPlan> loadMemoryThenDb(AdStrategyEvent event, LoadResult loadResult) {
        Map<String, AdPlan> strategies = new MemoryCacheReader().readFromMemory(event);
        // A partial hit goes to the database for every id. With three ids and two in memory, all
        // three are read from the DB and source becomes "DB".
        if (strategies.isEmpty() || strategies.size() != event.getPositionIds().size()) {
            //再从数据库中读取
            strategies = new DbStrategyLoader().loadFromDb(event);
            // The database result is written back to memory on the memory thread, so a later call
            // with the same ids can be served from RAM.
            loadResult.source = "DB";
            //更新内存中的数据
            updateMemoryCacheAsync(strategies);
        }
        return strategies;
    }

    /**
     * Called with the cloud answer even when it is empty or null. Both writes are queued, and the
     * caller does not wait for them.
     */
    private void refreshCaches(final Map<String, AdPlan> strategies) {
        updateMemoryCacheAsync(strategies);
        updateDbCacheAsync(strategies);
    }

    private void updateDbCacheAsync(final Map<String, AdPlan> strategies) {
        // Queued with runOnDbThread, the same call DbStrategyLoader uses for its reads.
        TaskExecutor.runOnDbThread(new Runnable() {
            @Override
            public void run() {
                DbStrategyCache dbStrategyCache = DbStrategyCache.getInstance();
                dbStrategyCache.saveStrategies(strategies);
            }
        });
    }

    private void updateMemoryCacheAsync(final Map<String, AdPlan> strategies) {
        TaskExecutor.runOnMemoryThread(new Runnable() {
            @Override
            public void run() {
                MemoryStrategyCache cache = MemoryStrategyCache.getInstance();
                cache.putStrategies(strategies);
            }
        });
    }

    /**
     * Loads on a background thread from memory and DB, then asks the cloud, and reports the plans,
     * or the cloud's error, to the listener.
     */
    public static void load(final AdStrategyEvent event, final StrategyListener listener) {
        // Listener callbacks run on this background thread. A LoadException from the cloud step
        // reports its error type and skips onStrategiesLoaded, so the memory and DB results are
        // then not delivered.
        BackgroundExecutor.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StrategyLoader loader = new StrategyLoader();
                LoadResult loadResult = loader.load(event);
                Map<String, AdPlan> strategies = loadResult.strategies;
                try {
                    strategies = loader.loadWithCloud(event, loadResult, strategies);
                } catch (LoadException e) {
                    listener.onStrategyEvent(e.getErrorType());
                    return;
                }
                listener.onStrategiesLoaded(strategies);
            }
        });
    }

    public LoadResult load(AdStrategyEvent event) {
        LoadResult loadResult = new LoadResult();
        // The source stays "RAM" unless loadMemoryThenDb fell through to the database.
        loadResult.strategies = loadMemoryThenDb(event, loadResult);
        return loadResult;
    }

    class LoadResult {
        public Map<String, AdPlan> strategies;
        /**
         * The default, kept for results served entirely from the memory cache.
         */
        String source = "RAM";
    }
}
