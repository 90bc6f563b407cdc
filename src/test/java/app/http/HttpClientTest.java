/*
 * Runs the HTTP client against local servers built with the JDK's com.sun.net.httpserver and plain
 * sockets. A POST must form-encode its non-empty parameters, follow one redirect and unzip a gzip
 * body. An error status must come back with no body, and an unreachable server must give null. A
 * server that never accepts must also give null within 20 seconds. An HTTPS redirect to plain HTTP
 * must come back as the 302 instead of being followed, and TLS sockets must enable only TLS 1.2
 * and 1.3.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientTest {
    private HttpServer server;

    /**
     * Tests that stop their server themselves set the field to null so it is not stopped twice.
     */
    @After public void stop() { if (server != null) server.stop(0); }

    /**
     * A length of -1 tells HttpServer the response has no body; otherwise the exact byte count is
     * sent.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }

    private static String read(HttpResponse response) throws Exception {
        return new String(response.body.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test public void postFollowsOneRedirectAndUnzipsTheBody() throws Exception {
        // Port 0 binds a free port, read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] sent = new String[1];
        server.createContext("/ad", ex -> {
            // Records the method and the raw form body so the encoding sent by the client can be
            // checked.
            sent[0] = ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Location", "/final");
            reply(ex, 302, null);
        });
        server.createContext("/final", ex -> {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer before the bytes are taken.
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) { gz.write("final".getBytes()); }
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            reply(ex, 200, zipped.toByteArray());
        });
        server.createContext("/missing", ex -> reply(ex, 404, "gone".getBytes()));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        HttpRequest request = new HttpRequest(base + "/ad", HttpRequest.Method.POST);
        request.b("a", "1");
        // An empty value is dropped from the form, so the body sent is a=1&c=3.
        request.b("b", "");
        request.b("c", "3");
        HttpResponse response = new HttpClient().performRequest(request);
        assertEquals(200, response.statusCode);
        assertEquals("POST a=1&c=3", sent[0]);
        // The body is read after the redirect, already decompressed.
        assertEquals("final", read(response));

        HttpResponse missing = new HttpClient().performRequest(new HttpRequest(base + "/missing", HttpRequest.Method.GET));
        assertEquals(404, missing.statusCode);
        // The 404 carries a body on the wire, but the client returns its response with no body.
        assertNull(missing.body);
        server.stop(0);
        // With the server stopped, the connection is refused and performRequest returns null.
        assertNull(new HttpClient().performRequest(new HttpRequest(base + "/ad", HttpRequest.Method.GET)));
        server = null;
    }

    @Test public void postToAHostThatNeverAcceptsTimesOut() throws Exception {
        // A backlog of 1 and no accept calls: connecting keeps going until one attempt times out
        // after 500ms, which shows the queue is full.
        try (java.net.ServerSocket full = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            java.util.List<java.net.Socket> queued = new java.util.ArrayList<>();
            try {
                while (true) {
                    java.net.Socket socket = new java.net.Socket();
                    queued.add(socket);
                    socket.connect(full.getLocalSocketAddress(), 500);
                }
            } catch (java.net.SocketTimeoutException queueIsFull) {
                HttpRequest request = new HttpRequest("http://127.0.0.1:" + full.getLocalPort() + "/ad", HttpRequest.Method.POST);
                request.b("a", "1");
                // Runs on a pool thread and waits at most 20 seconds; a null result shows the
                // client gave up by its own timeout first.
                assertNull(java.util.concurrent.CompletableFuture.supplyAsync(() -> new HttpClient().performRequest(request))
                        .get(20, java.util.concurrent.TimeUnit.SECONDS));
            } finally {
                // Every queued socket is closed, including the one whose connect timed out.
                for (java.net.Socket socket : queued) socket.close();
            }
        }
    }

    /**
     * Conscrypt is turned off so HTTPS connections use the JDK provider that the SSLContext below
     * is built from.
     */
    @org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
    @Test public void httpsRedirectToPlainHttpIsNotFollowed() throws Exception {
        // The empty temp file is deleted so keytool creates the keystore itself.
        java.io.File store = java.io.File.createTempFile("server", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=localhost",
                "-ext", "san=ip:127.0.0.1").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(store)) { keys.load(in, "secret".toCharArray()); }
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "secret".toCharArray());
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance("SunX509");
        // The same keystore serves as the trust store, so the client accepts the server's
        // self-signed certificate.
        tmf.init(keys);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        // Redirects to a plain-HTTP URL, so following it would change the scheme.
        https.createContext("/ad", ex -> { ex.getResponseHeaders().add("Location", "http://127.0.0.1:1/final"); reply(ex, 302, null); });
        https.start();
        // A client is built first, so the saved and later restored factory is the one in place
        // after construction.
        new HttpClient();
        javax.net.ssl.SSLSocketFactory platform = javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
        // The client reaches the server through this default factory, which trusts the test
        // certificate.
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            HttpResponse response = new HttpClient().performRequest(new HttpRequest(
                    "https://127.0.0.1:" + https.getAddress().getPort() + "/ad", HttpRequest.Method.GET));
            // The 302 itself comes back, with no body, instead of being followed to plain HTTP.
            assertEquals(302, response.statusCode);
            assertNull(response.body);
        } finally {
            // Restores the saved factory so later tests do not inherit the test certificate's
            // context.
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(platform);
            https.stop(0);
            store.delete();
        }
    }

    @Test public void tlsSocketsAreLimitedToTls12And13() throws Exception {
        // The plain socket connects into the listener's backlog; TlsSocketFactory then layers TLS
        // over it, and no handshake is needed just to read the enabled protocols.
        try (java.net.ServerSocket listener = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
             java.net.Socket plain = new java.net.Socket("127.0.0.1", listener.getLocalPort())) {
            javax.net.ssl.SSLSocket tls = (javax.net.ssl.SSLSocket) new TlsSocketFactory()
                    .createSocket(plain, "127.0.0.1", listener.getLocalPort(), true);
            // Every enabled protocol must be TLS 1.2 or 1.3.
            for (String protocol : tls.getEnabledProtocols()) {
                assertEquals(true, protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3"));
            }
            // At least one protocol must stay enabled, so an empty list cannot pass the loop
            // above.
            assertEquals(true, tls.getEnabledProtocols().length > 0);
        }
    }
}
