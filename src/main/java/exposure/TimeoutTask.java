/*
 * Only logs a warning when it runs and changes no state, so cancelling it just skips the log.
 */
package exposure;

import runtime.MimoLogger;

/** A main-thread timeout for a feed ad: logs that the ad did not get shown in time. */
public final class TimeoutTask implements Runnable {
    @Override
    public void run() {
        MimoLogger.warn("FeedUIController", "show timeout");
    }
}
