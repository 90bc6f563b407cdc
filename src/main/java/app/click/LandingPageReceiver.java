/*
 * Logs the action of each broadcast received and does nothing else.
 */
package app.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import runtime.MimoLogger;

/** The SDK's receiver for landing-page events (a page opened or closed); they are logged. */
public final class LandingPageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is logged as null rather than causing a failure.
        MimoLogger.debug("CommonActionHandler", "landing page " + (intent == null ? null : intent.getAction()));
    }
}
