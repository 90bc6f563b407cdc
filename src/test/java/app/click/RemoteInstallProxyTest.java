/*
 * Binds a RemoteInstallProxy to a fake landing-page service that Robolectric returns for the
 * proxy's action and package. It then checks that calls go through to that service and that a
 * disconnect leaves the proxy unbound. ensureConnected runs on its own thread with proxy.lock
 * held, while the test thread keeps idling the main looper. This lets the bind complete while the
 * caller waits.
 */
package app.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.miui.systemAdSolution.landingPageV2.service.ILandingPageServiceV2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteInstallProxyTest {
    @Test public void bindingPublishesTheServiceAndDisconnectClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> links = new ArrayList<>();
        ILandingPageServiceV2.Stub service = new ILandingPageServiceV2.Stub() {
            @Override public boolean handleDeeplinkViaMsa(String validationInfo, String pkg, String deeplink) {
                links.add(pkg + " " + deeplink);
                return true;
            }
        };
        // The intent must match the action and package the proxy binds with, or Robolectric does
        // not hand out the stub.
        Intent intent = new Intent(RemoteInstallProxy.SERVICE_ACTION).setPackage(RemoteInstallProxy.SERVICE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RemoteInstallProxy.SERVICE_PACKAGE, "LandingPageService"), service);
        RemoteInstallProxy proxy = new RemoteInstallProxy(app, 7);

        boolean[] connected = new boolean[1];
        Thread caller = new Thread(() -> {
            // ensureConnected is called with proxy.lock held by the caller.
            synchronized (proxy.lock) {
                connected[0] = proxy.ensureConnected();
            }
        });
        caller.start();
        // Each join waits at most 10ms, so the main looper is idled repeatedly until the caller
        // thread returns.
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }
        assertTrue(connected[0]);
        // The bound binder is the in-process stub itself, so the call lands in links.
        assertTrue(((ILandingPageServiceV2) proxy.service).handleDeeplinkViaMsa("v", "com.shop", "shop://item/1"));
        assertEquals(List.of("com.shop shop://item/1"), links);

        ((RemoteServiceConnection) proxy.connection).onServiceDisconnected(null);
        // The connection's disconnect callback alone is enough to clear the bound state.
        assertFalse(proxy.isBound());
    }
}
