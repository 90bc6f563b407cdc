/*
 * Reports the active network's state through the ConstraintTracker base. The initial state is read
 * from the ConnectivityManager. While tracking is on, a default-network callback is registered so
 * that later changes arrive through it.
 */
package app.constraints;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.work.Logger;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Tracks the active network's state through a default-network callback, registered only while
 * tracking is on.
 */
public final class NetworkStateTracker extends ConstraintTracker {
    public final ConnectivityManager connectivityManager;
    public final ConnectivityCallback networkCallback;

    public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // One callback instance is kept, so the object registered is the same one later
        // unregistered.
        networkCallback = new ConnectivityCallback(0, this);
    }

    @Override
    public Object getInitialState() {
        return NetworkStateUtils.getActiveNetworkState(connectivityManager);
    }

    @Override
    public void startTracking() {
        Logger.get().debug(NetworkStateUtils.TAG, "Registering network callback");
        // registerDefaultNetworkCallback needs API level 24 or higher.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    public void stopTracking() {
        Logger.get().debug(NetworkStateUtils.TAG, "Unregistering network callback");
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
