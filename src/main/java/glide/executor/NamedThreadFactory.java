/*
 * Creates threads through another ThreadFactory and names them. Each task is wrapped in a kind-0
 * DispatchRunnable, which applies this factory's strict-mode flag and throwable policy.
 */
package glide.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    /**
     * Declared as ExecutorDefaults but holds a ThrowablePolicy, and DispatchRunnable casts it
     * back.
     */
    public final ExecutorDefaults policy;
    public final boolean strictMode;
    public final AtomicInteger threadNumber = new AtomicInteger();
    public final String namePrefix;

    public NamedThreadFactory(ThreadFactory delegate, String name, boolean preventNetwork) {
        this.delegate = delegate;
        namePrefix = name;
        policy = ExecutorDefaults.defaultPolicy;
        strictMode = preventNetwork;
    }

    @Override
    public final Thread newThread(Runnable target) {
        DispatchRunnable chain = new DispatchRunnable(this, 0, target);
        Thread result = delegate.newThread(chain);
        // Numbers count up from 0 for each factory; for example, prefix disk gives
        // glide-disk-thread-0, then glide-disk-thread-1. getAndIncrement keeps the numbers unique
        // across concurrent calls.
        result.setName("glide-" + namePrefix + "-thread-" + threadNumber.getAndIncrement());
        return result;
    }
}
