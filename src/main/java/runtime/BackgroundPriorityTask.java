/*
 * Wraps a Runnable so that the thread running it is lowered to background priority first.
 */
package runtime;

import android.os.Process;

/**
 * Runs a task at background priority (what NamedThreadFactory type 1 gives its
 * "glide-active-resources" thread). owner and kind are the caller's, kept as it passes them.
 */
public final class BackgroundPriorityTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Runnable task;

    public BackgroundPriorityTask(Object owner, int kind, Runnable task) {
        this.owner = owner;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        // This changes the priority of whichever thread runs the wrapper, and nothing restores it
        // afterwards. A pooled thread therefore keeps the lower priority for its later work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        task.run();
    }
}
