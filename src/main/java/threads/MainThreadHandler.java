/*
 * Static access to utilcode's main-looper Handler; the private constructor prevents instances.
 */
package threads;

import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * The one Handler on the main looper (utilcode's).
 */
public final class MainThreadHandler {
    private MainThreadHandler() {
    }

    public static Handler get() {
        return ThreadUtils.getMainHandler();
    }
}
