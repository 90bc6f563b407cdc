/*
 * One NetworkCallback class serves two roles, chosen by callbackType. Type 0 recomputes the owning
 * NetworkStateTracker's state when capabilities change or a network is lost. Type 1 posts a
 * ConnectivityRunnable to the main thread, with true on availability and false on loss. Callbacks
 * a type does not handle fall through to the base class, except onLost, where every type other
 * than 0 posts.
 */
package app.constraints;

import androidx.work.Logger;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.util.AnalyticsUtils;

import callbacks.ConnectivityRunnable;

import threads.MainThreadHandler;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    // 0: updates the owning NetworkStateTracker, 1: posts availability changes to the main thread
    public final int callbackType;
    /**
     * Read only when callbackType is 0, where it is cast to NetworkStateTracker; an owner of any
     * other class would fail that cast.
     */
    public final Object owner;

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        switch (callbackType) {
            case 1:
                // Posting moves the work onto the main thread's queue, so it runs after this
                // callback returns; the runnable gets this callback and true.
                MainThreadHandler.get()
                      .post(new ConnectivityRunnable(this, true));
                return;
            default:
                super.onAvailable(network);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (callbackType) {
            case 0:
                AnalyticsUtils.checkParameterNotNull(network, "network");
                AnalyticsUtils.checkParameterNotNull(networkCapabilities, "capabilities");
                Logger.get()
                      .debug(NetworkStateUtils.TAG, "Network capabilities changed: " + networkCapabilities);
                NetworkStateTracker networkStateTracker = (NetworkStateTracker) this.owner;
                // The new state is sampled from the whole active network, not from the Network
                // argument, so a change on any network resamples the default one; setState drops
                // it if nothing changed.
                networkStateTracker.setState(
                      NetworkStateUtils.getActiveNetworkState(networkStateTracker.connectivityManager));
                return;
            default:
                super.onCapabilitiesChanged(network, networkCapabilities);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        switch (callbackType) {
            case 0:
                AnalyticsUtils.checkParameterNotNull(network, "network");
                Logger.get()
                      .debug(NetworkStateUtils.TAG, "Network connection lost");
                NetworkStateTracker networkStateTracker = (NetworkStateTracker) this.owner;
                // Same resampling as in onCapabilitiesChanged: after a loss, getActiveNetworkState
                // reports whatever network is still active, or not connected if none is.
                networkStateTracker.setState(
                      NetworkStateUtils.getActiveNetworkState(networkStateTracker.connectivityManager));
                return;
            default:
                // Reached by every type other than 0, unlike the other two callbacks, whose
                // default branch calls the base class.
                MainThreadHandler.get()
                      .post(new ConnectivityRunnable(this, false));
                return;
        }
    }

    /**
     * i picks the role the switches above test for; for type 0, obj must be a NetworkStateTracker.
     */
    public ConnectivityCallback(int i, Object obj) {
        this.callbackType = i;
        this.owner = obj;
    }
}
