/*
 * Binds to a system ad service by action and package, then waits on a lock until the connection
 * supplies the service object. ensureConnected returns at once when service is already set.
 * Otherwise it starts the bind and waits up to 2000 ms. Success depends only on whether service
 * was set in the meantime.
 */
package app.click;

import android.content.Context;
import android.content.Intent;

import runtime.MimoLogger;

/**
 * The link to the MIUI system ad service's landing-page service: ensureConnected binds it and
 * waits (up to 2 s) under lock until RemoteServiceConnection publishes the service. kind is the
 * caller's, kept as it passes it.
 */
public final class RemoteInstallProxy {
    public static final String SERVICE_PACKAGE = "com.miui.systemAdSolution";
    public static final String SERVICE_ACTION = "com.miui.systemAdSolution.landingPageV2.service.LandingPageServiceV2";

    public final Object lock = new Object();
    public final Object context;
    public final Object connection;
    public final int kind;
    public Object service;

    public RemoteInstallProxy(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        this.connection = new RemoteServiceConnection(this);
    }

    public boolean ensureConnected() {
        synchronized (lock) {
            if (service != null) {
                return true;
            }
            Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
            try {
                // A false result from bindService means nothing could be bound, so no wait is
                // done.
                if (!((Context) context).bindService(intent, (RemoteServiceConnection) connection, Context.BIND_AUTO_CREATE)) {
                    return false;
                }
                // wait releases the lock, so the connection can take it to set service; a timeout
                // just falls through to the final check.
                lock.wait(2000);
            } catch (Exception e) {
                MimoLogger.errorWithThrowable("RemoteInstallProxy", "bind failed", e);
            }
            return service != null;
        }
    }

    public boolean isBound() {
        return service != null;
    }
}
