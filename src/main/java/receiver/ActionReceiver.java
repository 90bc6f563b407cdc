/*
 * Receives ad-action broadcasts and only logs each one's action name. A null intent is logged as
 * null.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import runtime.MimoLogger;

/** The SDK's receiver for ad actions sent back by the system ad service (logged). */
public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MimoLogger.debug("ActionReceiver", "onReceive " + (intent == null ? null : intent.getAction()));
    }
}
