package clov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.core.utils.MediationErrorType;
import org.lorvaria.mediation.loader.model.AdOrderImpl;
import org.lorvaria.mediation.loader.model.AdPlan;
import org.lorvaria.mediation.loader.model.Echelon;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Ad strategy loading: plans kept in the strategy table come back whole through StrategyLoader
 * (the server stand-in sends none), and the memory cache serves only plans worth keeping.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyLoaderTest {
    private static AdOrderImpl order(String network, int level, int index, String pid, int cost) {
        AdOrderImpl order = new AdOrderImpl();
        order.setNetwordId(network);
        order.setEchelonLevel(level);
        order.setIndexInEchelon(index);
        order.setClassName("org.lorvaria.mediation.kwad.adapter.KwadNativeAd");
        order.setClassData("{\"ad_pid\":\"" + pid + "\",\"ad_type\":0}");
        order.setCost(cost);
        return order;
    }

    private static AdPlan plan(String position, long cacheDuration, AdOrderImpl... orders) {
        AdPlan plan = new AdPlan(position);
        plan.setCreatedTimeMillis(System.currentTimeMillis());
        plan.setCacheDuration(cacheDuration);
        for (AdOrderImpl order : orders) {
            Echelon echelon = new Echelon(order.getEchelonLevel(), order.getIndexInEchelon());
            echelon.setOrders(new ArrayList<>(Collections.singletonList(order)));
            plan.addOrders(new ArrayList<>(Collections.singletonList(echelon)), order.getEchelonLevel());
        }
        return plan;
    }

    private static Map<String, AdPlan> map(AdPlan... plans) {
        Map<String, AdPlan> map = new HashMap<>();
        for (AdPlan plan : plans) {
            map.put(plan.getPositionId(), plan);
        }
        return map;
    }

    private static List<String> orders(AdPlan plan) {
        List<String> names = new ArrayList<>();
        for (List<Echelon> level : plan.getEchelons()) {
            for (Echelon echelon : level) {
                for (AdOrderImpl order : echelon.getOrders()) {
                    names.add(order.getEchelonLevel() + ":" + order.getNetworkId() + ":" + order.getAdPlacementId() + ":" + order.getCost());
                }
            }
        }
        return names;
    }

    @Test
    public void aStoredPlanIsLoadedBackWholeFromTheStrategyTable() throws Exception {
        DbStrategyCache.getInstance().saveStrategies(map(plan("home_native",
                0, order("kwad", 1, 1, "111", 5), order("pangolin", 2, 1, "222", 3))));

        final List<Map<String, AdPlan>> loaded = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        StrategyLoader.load(new AdStrategyEvent("home_native", false), new StrategyListener() {
            public void onStrategyEvent(MediationErrorType errorCode) {
                done.countDown();
            }

            public void onStrategiesLoaded(Map<String, AdPlan> strategies) {
                loaded.add(strategies);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("1:kwad:111:5", "2:pangolin:222:3"), orders(loaded.get(0).get("home_native")));

        StrategyLoader.LoadResult fromDb = new StrategyLoader().load(new AdStrategyEvent("home_native", false));
        assertEquals("DB", fromDb.source);

        // a plan saved again replaces the old rows of its position
        DbStrategyCache.getInstance().saveStrategies(map(plan("home_native", 0, order("kwad", 1, 1, "333", 1))));
        assertEquals(Arrays.asList("1:kwad:333:1"), orders(new StrategyLoader().load(new AdStrategyEvent("home_native", false)).strategies.get("home_native")));

        // rows stored with a later level first still come back at their own levels
        DbStrategyCache.getInstance().saveStrategies(map(plan("home_native", 0, order("pangolin", 2, 1, "222", 3), order("kwad", 1, 1, "111", 5))));
        AdPlan reordered = new StrategyLoader().load(new AdStrategyEvent("home_native", false)).strategies.get("home_native");
        assertEquals(Arrays.asList("1:kwad:111:5", "2:pangolin:222:3"), orders(reordered));
        assertEquals(2, reordered.getEchelons().size());
    }

    @Test
    public void theMemoryCacheKeepsOnlyLivePlansWithOrdersAndDropsStaleOnesWhenTheCloudIsForced() throws Exception {
        MemoryStrategyCache cache = MemoryStrategyCache.getInstance();
        AdPlan live = plan("m_live", 60_000, order("kwad", 1, 1, "1", 1));
        AdPlan noDuration = plan("m_none", 0, order("kwad", 1, 1, "2", 1));
        AdPlan noOrders = plan("m_empty", 60_000);
        AdPlan stale = plan("m_stale", 60_000, order("kwad", 1, 1, "3", 1));
        cache.putStrategies(map(live, noDuration, noOrders, stale));
        stale.setCreatedTimeMillis(System.currentTimeMillis() - 120_000);

        StrategyLoader.LoadResult ram = new StrategyLoader().load(new AdStrategyEvent("m_live", false));
        assertEquals("RAM", ram.source);
        assertSame(live, ram.strategies.get("m_live"));
        assertEquals("DB", new StrategyLoader().load(new AdStrategyEvent("m_none", false)).source);
        assertEquals("DB", new StrategyLoader().load(new AdStrategyEvent("m_empty", false)).source);

        AdStrategyEvent pending = new AdStrategyEvent("m_stale", false);
        assertSame("a stale plan still serves while a new one is due", stale, cache.getStrategies(pending).get("m_stale"));
        assertTrue(pending.isPending());
        AdStrategyEvent forced = new AdStrategyEvent("m_stale", false);
        forced.forceCloud = true;
        assertNull(cache.getStrategies(forced).get("m_stale"));
        assertFalse(forced.isPending());
        assertTrue("evicted", cache.getStrategies(new AdStrategyEvent("m_stale", false)).isEmpty());
    }
}
