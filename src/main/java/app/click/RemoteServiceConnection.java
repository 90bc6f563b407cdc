/*
 * Receives bind callbacks for RemoteInstallProxy. On connect it wraps the binder as
 * ILandingPageServiceV2 and stores it in proxy.service, and on disconnect it clears the field.
 * Both writes happen under proxy.lock, the monitor handleDeepLink holds while checking and calling
 * the service.
 */
package app.click;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.miui.systemAdSolution.landingPageV2.service.ILandingPageServiceV2;

import runtime.MimoLogger;

public final class RemoteServiceConnection implements ServiceConnection {

    public final RemoteInstallProxy proxy;

    public RemoteServiceConnection(RemoteInstallProxy proxy) {
        this.proxy = proxy;
    }


    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            synchronized (proxy.lock) {
                proxy.service = ILandingPageServiceV2.Stub.asInterface(service);
                // Wakes every thread waiting on proxy.lock once service is set.
                proxy.lock.notifyAll();
            }
        } catch (Exception e) {
            MimoLogger.errorWithThrowable("RemoteInstallProxy", "onServiceConnected", e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        MimoLogger.debug("RemoteInstallProxy", "onServiceDisconnected");
        synchronized (proxy.lock) {
            proxy.service = null;
        }
    }

}
