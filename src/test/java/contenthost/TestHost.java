/*
 * Starts the sample content host on a free port and points ApiClient at it; stop shuts it down,
 * and await drives the main looper until a condition holds.
 */
package contenthost;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import wallpapers.api.ApiClient;

/** The sample content host on a free port, with the app's base URL pointed at it. */
public final class TestHost {
    /**
     * Null before start and after stop.
     */
    public HttpServer server;

    public TestHost start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reads the chosen port back from the
        // running server.
        server = ContentHost.start(ContentHost.defaultRoot(), 0);
        ApiClient.setBaseUrl(ContentHost.baseUrl(server));
        return this;
    }

    public void stop() {
        // The null check makes a second stop, or a stop without a start, do nothing.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the main looper (and its clock) until the condition holds or 15 s have passed. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 750 rounds of 20 ms of sleep give the 15 s limit; each round also moves the looper clock
        // on by 50 ms, so work posted from other threads gets to run.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more, so one that becomes true in the last round still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }
}
