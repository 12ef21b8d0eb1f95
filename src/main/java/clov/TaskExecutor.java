package clov;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the strategy database and one for the in-memory strategy cache. */
public class TaskExecutor {
    private static final ExecutorService db = Executors.newSingleThreadExecutor();
    private static final ExecutorService memory = Executors.newSingleThreadExecutor();

    public static void runOnDbThread(Runnable task) {
        db.execute(task);
    }

    public static void runOnMemoryThread(Runnable task) {
        memory.execute(task);
    }
}
