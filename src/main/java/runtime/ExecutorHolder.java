package runtime;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds global executor instances for background and scheduled tasks within the application.
 * These executors are initialized once and provide reuse across the app.
 */
public abstract class ExecutorHolder {

    public static final ScheduledExecutorService scheduledExecutor;

    public static final ThreadPoolExecutor backgroundExecutor;


    /**
     * Global thread pool executor for background tasks.
     * Configured with a pool size based on available processors,
     * a task queue of 256 entries that discards further tasks,
     * and a thread factory giving priority 7.
     */
    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // At least 4 processors are assumed, giving at least 5 core and 9 maximum threads. For
        // example, 8 processors give 9 and 17.
        if (availableProcessors < 4) {
            availableProcessors = 4;
        }
        int corePoolSize = availableProcessors + 1;
        int maxPoolSize = (availableProcessors * 2) + 1;
        BackgroundThreadFactory backgroundPoolFactory = new BackgroundThreadFactory();

        // Threads beyond the core size exit after 1 second idle. Extra threads start only once 256
        // tasks are queued. When the maximum is busy and the queue is full, new tasks are dropped
        // with no exception.
        backgroundExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(256),
                backgroundPoolFactory,
                new ThreadPoolExecutor.DiscardPolicy()
        );

        /**
         * Global single-threaded scheduled executor for delayed and periodic tasks.
         * Uses a low-priority thread factory.
         */
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(0));
    }
}
