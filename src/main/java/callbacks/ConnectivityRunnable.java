/*
 * Carries one connectivity result to the listener stored as the callback's owner, on whatever
 * thread runs it.
 */
package callbacks;

import app.constraints.ConnectivityCallback;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * Posted to the main thread by a ConnectivityCallback: tells the callback's owner, a connectivity
 * listener, whether a network is now available.
 */
public final class ConnectivityRunnable implements Runnable {
    public final ConnectivityCallback callback;
    public final boolean connected;

    public ConnectivityRunnable(ConnectivityCallback callback, boolean connected) {
        this.callback = callback;
        this.connected = connected;
    }

    /**
     * The owner must be a Glide ConnectivityListener; any other object makes the cast in run
     * throw.
     */
    @Override
    public void run() {
        ((ConnectivityMonitor.ConnectivityListener) callback.owner).onConnectivityChanged(connected);
    }
}
