/*
 * Holds one fixed-size executor that setPoolSize replaces.
 */
package lib.framework.hollo.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The framework's shared worker pool.
 */
public class ThreadPool {

    private static ExecutorService executor;

    public static synchronized void setPoolSize(int size) throws ThreadPoolException {
        // Zero or negative sizes are refused before the current pool is touched.
        if (size <= 0) {
            throw new ThreadPoolException("pool size must be positive: " + size);
        }
        if (executor != null) {
            // The old pool finishes the tasks already queued but takes no new ones.
            executor.shutdown();
        }
        executor = Executors.newFixedThreadPool(size);
    }
}
