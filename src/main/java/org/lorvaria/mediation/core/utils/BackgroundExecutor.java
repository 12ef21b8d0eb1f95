/*
 * Builds thread pools with a bounded queue and exposes one shared pool with 2 core and 20 maximum
 * threads.
 */
package org.lorvaria.mediation.core.utils;

import clov.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    public static final ThreadPoolExecutor backgroundExecutor = createExecutor("hulk-logger-background", 2, 20);

    /**
     * With a queue capacity of 10, tasks wait once the core threads are busy; extra threads start
     * only when the queue is full, and the default policy rejects a task once 20 threads run and
     * 10 tasks wait.
     */
    public static ThreadPoolExecutor createExecutor(String name, int CORE_POOL_SIZE, int MAX_POOL_SIZE) {
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(10), new NamedThreadFactory(name));
        return executor;
    }
}
