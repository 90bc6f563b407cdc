/*
 * Adapts ConstraintTracker to state that arrives by broadcast. A subclass supplies the
 * IntentFilter and onBroadcastReceived. Starting and stopping tracking register and unregister one
 * receiver on the application context.
 */
package app.constraints;

import androidx.work.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public abstract class BroadcastReceiverTracker extends ConstraintTracker {
    public final TrackerBroadcastReceiver receiver;

    public abstract IntentFilter getIntentFilter();

    public abstract void onBroadcastReceived(Intent intent);

    public BroadcastReceiverTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        // Built once per tracker, so stopTracking unregisters the same receiver instance that
        // startTracking registered.
        receiver = new TrackerBroadcastReceiver(1, this);
    }

    @Override
    public final void startTracking() {
        Logger.get()
              .debug(BroadcastReceiverConstraintTag.TAG,
                    BroadcastReceiverTracker.this.getClass().getSimpleName() + ": registering receiver");
        IntentFilter intentFilter = getIntentFilter();
        // Registration goes through appContext, the application context, so it is not tied to the
        // lifetime of the Context the tracker was built with.
        appContext.registerReceiver(receiver, intentFilter);
    }

    @Override
    public final void stopTracking() {
        Logger.get()
              .debug(BroadcastReceiverConstraintTag.TAG,
                    BroadcastReceiverTracker.this.getClass().getSimpleName() + ": unregistering receiver");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so each call must follow a startTracking.
        appContext.unregisterReceiver(receiver);
    }
}
