package runtime;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A custom thread factory that creates threads for background task execution.
 * The threads are named sequentially with the prefix "BackgroundThread-"
 * and all have priority 7.
 */
public final class BackgroundThreadFactory implements ThreadFactory {

    /**
     * Starts at 1, so threads are named BackgroundThread-1, BackgroundThread-2 and so on. Being
     * atomic, concurrent calls never share a number.
     */
    public final AtomicInteger counter = new AtomicInteger(1);

    /**
     * Creates a new thread for task execution.
     *
     * @param task The {@link Runnable} task to be executed by the new thread
     * @return A newly created background thread configured with the specified task
     */
    @Override
    public final Thread newThread(Runnable task) {
        Thread thread = new Thread(task,
                "BackgroundThread-" + this.counter.getAndIncrement());
        // Priority 7 is above Thread.NORM_PRIORITY (5).
        thread.setPriority(7);
        return thread;
    }
}
