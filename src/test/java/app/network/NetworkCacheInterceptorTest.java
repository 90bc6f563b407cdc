/*
 * Runs NetworkCacheInterceptor against a local HTTP server whose handler records the request
 * headers it receives into seen and always answers with a gzip-compressed text body. One test puts
 * the interceptor in a real client to check its header and decompression step. The other drives it
 * through a hand-built interceptor chain, with a forwarding interceptor behind it, to check its
 * cache step. start and stop give each test its own server, so seen is shared only between a test
 * and that server's handler.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import okhttp3.CacheControl;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealInterceptorChain;
import java.util.Arrays;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetworkCacheInterceptorTest {
  private HttpServer server;
  /**
   * Written on the server's handler thread and read by the test after the call returns; getFirst
   * stores null for a header the request did not carry.
   */
  private final Map<String, String> seen = new HashMap<>();
  private String base;

  @Before public void start() throws Exception {
    // Port 0 lets the system pick a free port, which base then reads back, so runs never clash
    // over a fixed port.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      for (String name : new String[] {"User-Agent", "Accept-Encoding", "Content-Length", "Content-Type", "Host"}) {
        seen.put(name, exchange.getRequestHeaders().getFirst(name));
      }
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
        gzip.write("hello wallpaper".getBytes(StandardCharsets.UTF_8));
      }
      // This header is what makes the client side decompress the body; without it the test would
      // read compressed bytes.
      exchange.getResponseHeaders().add("Content-Encoding", "gzip");
      exchange.getResponseHeaders().add("Content-Type", "text/plain");
      // The length given is the compressed size, which is the number of bytes actually written
      // below.
      exchange.sendResponseHeaders(200, zipped.size());
      try (OutputStream body = exchange.getResponseBody()) {
        body.write(zipped.toByteArray());
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  @After public void stop() {
    server.stop(0);
  }

  @Test public void bridgeAddsHeadersAndUnzipsTheBody() throws Exception {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new NetworkCacheInterceptor(1, CookieJar.NO_COOKIES)).build();
    Request request = new Request.Builder().url(base + "config.json")
        .post(RequestBody.create(MediaType.get("application/json"), "{}")).build();
    try (Response response = client.newCall(request).execute()) {
      assertEquals("hello wallpaper", response.body().string());
      // After decompression the encoding and length headers no longer describe the body, so both
      // are expected to be gone.
      assertNull(response.header("Content-Encoding"));
      assertNull(response.header("Content-Length"));
      // The response must carry the caller's own request, not a rebuilt one with the added
      // headers.
      assertEquals(request, response.request());
    }
    assertEquals("okhttp/3.14.9", seen.get("User-Agent"));
    assertEquals("gzip", seen.get("Accept-Encoding"));
    // "{}" is two UTF-8 bytes, hence a length of 2.
    assertEquals("2", seen.get("Content-Length"));
    // The charset suffix comes from building the body from a String with a media type that names
    // no charset.
    assertEquals("application/json; charset=utf-8", seen.get("Content-Type"));
    assertEquals("127.0.0.1:" + server.getAddress().getPort(), seen.get("Host"));
  }

  @Test public void cacheStepSendsToNetworkOrAnswers504WhenOnlyCacheIsAllowed() throws Exception {
    OkHttpClient plain = new OkHttpClient();
    // Acts as the last link of the chain: it sends the request with a separate plain client and
    // copies the body into memory, so the real response can be closed by try-with-resources while
    // the copy stays readable.
    Interceptor network = chain -> {
      try (Response r = plain.newCall(chain.request()).execute()) {
        return new Response.Builder().request(chain.request()).protocol(r.protocol()).code(r.code())
            .message(r.message()).headers(r.headers()).body(ResponseBody.create(null, r.body().bytes())).build();
      }
    };
    Response response = proceed(network, new Request.Builder().url(base).build());
    assertEquals(200, response.code());
    assertNotNull(response.networkResponse());
    // The cache step keeps the network response only as metadata with no body; the readable body
    // is on the outer response.
    assertNull(response.networkResponse().body());
    // Cleared so the check below counts only requests made after this point.
    seen.clear();
    response = proceed(network, new Request.Builder().url(base).cacheControl(CacheControl.FORCE_CACHE).build());
    // FORCE_CACHE allows only a cached answer; with nothing cached the interceptor answers 504
    // with an empty body itself, and the empty seen map shows that no request reached the server.
    assertEquals(504, response.code());
    assertEquals("", response.body().string());
    assertEquals(0, seen.size());
  }

  private static Response proceed(Interceptor network, Request request) throws Exception {
    // Order matters: the interceptor under test comes first, in mode 0 with no cookie jar, and the
    // forwarding one must be last because it never calls proceed.
    List<Interceptor> interceptors = Arrays.asList(new NetworkCacheInterceptor(0, null), network);
    return new RealInterceptorChain(interceptors, null, null, 0, request, null, 0, 0, 0).proceed(request);
  }
}
