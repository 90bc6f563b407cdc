/*
 * Runs a task on the main thread: inline when the caller is already on it, otherwise posted to
 * GlobalContext's main handler to run later.
 */
package runtime;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadUtils {

    public static final ExecutorService cachedExecutor;

    static {
        cachedExecutor = Executors.newCachedThreadPool();
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable task) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            task.run();
        } else {
            GlobalContext.mainHandler.post(task);
        }
    }
}
