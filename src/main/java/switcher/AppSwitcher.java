/*
 * The base class of the start steps. A subclass chooses its thread through runsOnMainThread and
 * may extend start, whose default only writes a debug line with the class's simple name.
 */
package switcher;

import android.app.Application;

import runtime.MimoLogger;

/**
 * One SDK start step that GlobalContext.init starts (created by reflection, so each subclass has a
 * public no-arg constructor). A step runs either on the main thread or on the background pool
 * and logs that it started.
 */
public abstract class AppSwitcher {
    public abstract boolean runsOnMainThread();

    public void start(Application application) {
        MimoLogger.debug("MAppSwitcher", getClass().getSimpleName() + " start");
    }
}
