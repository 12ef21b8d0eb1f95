/*
 * Reads an event's plans from the database cache on the DB thread while the caller blocks for at
 * most the fixed load timeout, then returns a copy of what was read. An invalid plan is either
 * dropped from the result and the database, when the event forces cloud, or kept, marked ready and
 * the event set pending. When cloud is not enabled, the request and its outcome are logged with
 * cost, timeout flag, error name and plan count.
 */
package clov;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.lorvaria.mediation.am.db.DBLogRecord;
import org.lorvaria.mediation.loader.model.AdPlan;

/**
 * if the strategies from DB is empty, it will return empty map.
 */
public class DbStrategyLoader {

    public Map<String, AdPlan> loadFromDb(final AdStrategyEvent aEvent) {
        DBLogRecord logRecord = new DBLogRecord();
        long startTime = System.currentTimeMillis();
        boolean timedOut = false;
        long costTime;

        String errName = null;
        // These are shared between the caller and the DB thread. The latch signals completion, and
        // strategies and dbError are guarded by the strategies lock.
        final CountDownLatch latch = new CountDownLatch(1);
        final Map<String, AdPlan> strategies = new HashMap<>();
        final String[] dbError = new String[1];
        if (!aEvent.isCloudEnabled()) {
            logRecord.requestDBRecord(aEvent);
        }
        TaskExecutor.runOnDbThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DbStrategyCache cache = DbStrategyCache.getInstance();
                    // Copied into a fresh map so collectPending can remove entries without
                    // touching the map the cache returned.
                    Map<String, AdPlan> adPlanMap = new HashMap<>(cache.queryStrategies(new AdPositionSpecification(aEvent)));
                    // remove data
                    List<String> removePositions = collectPending(adPlanMap, aEvent);
                    synchronized (strategies) {
                        // Filled in one locked step, so the caller's copy sees either no plans or
                        // all of them, even if the wait timed out in between.
                        strategies.putAll(adPlanMap);
                    }
                    // Runs after the result is published. After a timeout it still runs, even
                    // though the caller has already returned.
                    cache.removeStrategies(removePositions);
                } catch (Exception e) {
                    synchronized (strategies) {
                        dbError[0] = e.getClass().getName();
                    }
                } finally {
                    // In finally, so a failed query still releases the waiting caller at once.
                    latch.countDown();
                }
            }
        });

        try {
            // The await result is ignored, and a timeout is judged later from elapsed time. After
            // 2000 ms the caller goes on with whatever was published, often an empty map.
            latch.await(AdStrategyConfig.getLoadTimeoutMillis(), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            errName = e.getClass().getName();
            // Restores the interrupt flag that await cleared.
            Thread.currentThread().interrupt();
        }
        costTime = System.currentTimeMillis() - startTime;
        final Map<String, AdPlan> result;
        synchronized (strategies) {
            result = new HashMap<>(strategies);
            // An interrupt's error name takes precedence over a database error.
            if (errName == null) {
                errName = dbError[0];
            }
        }
        // The test is strictly greater, so a wait of exactly 2000 ms does not count as timed out.
        if (costTime > AdStrategyConfig.getLoadTimeoutMillis()) {
            timedOut = true;
        }
        if (!aEvent.isCloudEnabled()) {
            logRecord.responseDBRecord(aEvent, costTime, timedOut, errName, result.size());
        }

        return result;
    }

    /**
     * Walks the map with an iterator so entries can be removed mid-loop. The returned ids are the
     * removed ones, to be deleted from the database cache.
     */
    private List<String> collectPending(Map<String, AdPlan> adPlanMap, AdStrategyEvent aEvent) {
        List<String> removePositions = new ArrayList<>();
        Iterator<String> iterator = adPlanMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            AdPlan adPlan = adPlanMap.get(key);
            if (adPlan != null && adPlan.isValid()) {
                continue;
            }
            // With forceCloud, the plan leaves both the result and the database. Otherwise it
            // stays, is marked ready and flags the whole event as pending; a null plan still sets
            // pending.
            if (aEvent.forceCloud) {
                removePositions.add(key);
                iterator.remove();
            }else {
                if (adPlan != null) {
                    adPlan.setReady(true);
                }
                aEvent.setPending(true);
            }
        }
        return removePositions;
    }
}
