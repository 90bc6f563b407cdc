package runtime;

import java.util.concurrent.ThreadFactory;

import threads.FactoryThread;

/**
 * A generic thread factory that creates named threads for different purposes.
 * The factory type is determined by the constructor parameter:
 * - Type 0: Creates a low-priority worker thread (priority 1).
 * - Type 1: Creates a thread for Glide's active resources management.
 * - Default: Creates a {@link FactoryThread}.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public int type;

    public NamedThreadFactory() {
        // Type 2 falls through to FactoryThread, as does any value other than 0 or 1.
        this.type = 2;
    }

    public NamedThreadFactory(int i) {
        this.type = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        int i = type;
        // Type 0 gives a single name to every thread it creates, at Thread.MIN_PRIORITY.
        if (i == 0) {
            Thread thread = new Thread(runnable, "WorkingThread");
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        } else if (i != 1) {
            return new FactoryThread(runnable);
        } else {
            BackgroundPriorityTask task = new BackgroundPriorityTask(this, 29, runnable);
            // Unlike type 0, priority is left as inherited from the creating thread.
            Thread thread = new Thread(task, "glide-active-resources");
            return thread;
        }
    }
}
