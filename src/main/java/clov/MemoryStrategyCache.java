/*
 * Gives the process one shared instance of the LRU strategy cache, created lazily with
 * double-checked locking on the volatile field. Memory reads and StrategyLoader's asynchronous
 * writes therefore all reach the same entries.
 */
package clov;

public class MemoryStrategyCache extends StrategyLruCache {
    private static volatile MemoryStrategyCache instance;

    private MemoryStrategyCache() {
    }

    public static MemoryStrategyCache getInstance() {
        if (instance == null) {
            synchronized (MemoryStrategyCache.class) {
                if (instance == null) {
                    instance = new MemoryStrategyCache();
                }
            }
        }
        return instance;
    }
}
