/*
 * Checks that running a RequestTask for one ad request posts it to a local ad server and reports
 * the parsed ads, then takes the waiting request from the dispatcher's pending list and runs it
 * too. The fake server answers with one ad only when the body has upId=u1 and with an empty list
 * otherwise, so the two requests end in a success and a failure.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.AdRequest;
import callbacks.LoadCallback;
import errors.LoadError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTaskTest {
    @Test public void requestGetsItsAdsFromTheServerThenTheWaitingOneRuns() throws Exception {
        // Port 0 gives a free local port, which is read back into the ad server URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> asked = new ArrayList<>();
        server.createContext("/ad", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            asked.add(body);
            // Choosing the reply from the request body lets one handler serve both requests.
            byte[] reply = (body.contains("upId=u1")
                    ? "{\"status\":0,\"adInfos\":[{\"id\":5,\"title\":\"Shoes\"}]}"
                    : "{\"status\":0,\"adInfos\":[]}").getBytes();
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        RequestDispatcher.adServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
        List<String> results = new ArrayList<>();
        // The latch counts both callbacks, because the second request finishes after run returns.
        CountDownLatch done = new CountDownLatch(2);
        LoadCallback callback = new LoadCallback() {
            @Override public void onLoadSuccess(ArrayList<BaseAdInfo> ads) { results.add(ads.get(0).getTitle()); done.countDown(); }
            @Override public void onLoadFailed(LoadError error) { results.add("failed " + error.message); done.countDown(); }
        };
        AdRequest first = new AdRequest();
        first.upId = "u1";
        first.callback = callback;
        AdRequest waiting = new AdRequest();
        waiting.upId = "u2";
        waiting.callback = callback;
        RequestDispatcher dispatcher = new RequestDispatcher();
        // The first request is marked as running and the second as waiting, which is the state the
        // task moves on from.
        dispatcher.running.add(first);
        dispatcher.pending.add(waiting);
        try {
            // The kind 27 is passed as given; run is called on the test thread rather than on an
            // executor.
            new RequestTask(dispatcher, 27, first).run();
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            // Stopping the server in finally frees the port even when the wait fails.
            server.stop(0);
        }
        // An empty adInfos list is expected to be reported as a failure whose message is
        // NO_CONTENT.
        assertEquals(List.of("Shoes", "failed NO_CONTENT"), results);
        assertEquals(2, asked.size());
        // An empty pending list shows that the waiting request was taken off the queue.
        assertTrue(dispatcher.pending.isEmpty());
    }
}
