/*
 * A Runnable that calls one switcher's start with the application, so the call can be posted to a
 * thread or an executor.
 */
package switcher;

import android.app.Application;

import runtime.MimoLogger;

/**
 * Starts one AppSwitcher on application; mode 0 is the main-thread run, 1 the background run. A
 * failing step is logged and does not stop the others.
 */
public final class SwitcherStartTask implements Runnable {
    public final AppSwitcher switcher;
    public final Application application;
    public final int mode;

    public SwitcherStartTask(AppSwitcher switcher, Application application, int mode) {
        this.switcher = switcher;
        this.application = application;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only Exception is caught, so an Error still escapes. The mode is written to the log to
        // show which run failed.
        try {
            switcher.start(application);
        } catch (Exception e) {
            MimoLogger.errorWithThrowable("MAppSwitcher", "start failed, mode " + mode, e);
        }
    }
}
