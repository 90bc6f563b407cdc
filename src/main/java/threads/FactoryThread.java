/*
 * Background worker thread that drops its own priority and then runs the Runnable passed to the
 * constructor.
 */
package threads;

import android.os.Process;

/** A worker thread that lowers itself to background priority before running its task. */
public final class FactoryThread extends Thread {
    public FactoryThread(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        // This call sets the priority of the calling thread, so it belongs in run(), not in the
        // constructor.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
