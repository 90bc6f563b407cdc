package threads;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, made on first use.
 */
public final class MainThreadHandler {
    private static Handler handler;

    private MainThreadHandler() {
    }

    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
