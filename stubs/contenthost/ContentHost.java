// Stand-in for the wallpaper content host that wallpapers.api.WallpaperApi reads (static JSON
// files, images, web pages): a small local static-file server over the sample data in
// stubs/content. Start it with `java stubs/contenthost/ContentHost.java stubs/content 8765`
// (the app's default base URL, string api_base_url, is http://127.0.0.1:8765/); tests start it
// on a free port with ContentHost.start(ContentHost.defaultRoot(), 0).
package contenthost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ContentHost {

    private ContentHost() {
    }

    /** stubs/content, seen from the project root or from a module folder. */
    public static File defaultRoot() {
        File root = new File("stubs/content");
        return root.isDirectory() ? root : new File("../stubs/content");
    }

    /** Serves root on 127.0.0.1:port (0 picks a free port). */
    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path);
            boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
            if (!inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (head) {
                // a download client asks the length first
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        File root = args.length > 0 ? new File(args[0]) : defaultRoot();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = start(root, port);
        System.out.println("Serving " + root.getAbsolutePath() + " at " + baseUrl(server));
    }
}
