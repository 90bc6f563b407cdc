package app.constraints;

import logging.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.i0_2;

/**
 * Tracks a constraint through one receiver that is registered on the application context only
 * while tracking is on.
 */
public abstract class BroadcastReceiverTracker extends ConstraintTracker {
    public final i0_2 receiver;

    public abstract IntentFilter getIntentFilter();

    public abstract void onBroadcastReceived(Intent intent);

    public BroadcastReceiverTracker(Context context, c_2 taskExecutor) {
        super(context, taskExecutor);
        receiver = new i0_2(1, this);
    }

    @Override
    public final void startTracking() {
        Logger.get()
              .debug(BroadcastReceiverConstraintTag.TAG,
                    BroadcastReceiverTracker.this.getClass().getSimpleName() + ": registering receiver");
        IntentFilter intentFilter = getIntentFilter();
        // Registered on the application context, so the registration does not depend on the
        // Context the caller passed in.
        appContext.registerReceiver(receiver, intentFilter);
    }

    @Override
    public final void stopTracking() {
        Logger.get()
              .debug(BroadcastReceiverConstraintTag.TAG,
                    BroadcastReceiverTracker.this.getClass().getSimpleName() + ": unregistering receiver");
        // Android throws IllegalArgumentException for a receiver that is not registered, so each
        // stop must follow a matching start.
        appContext.unregisterReceiver(receiver);
    }
}
