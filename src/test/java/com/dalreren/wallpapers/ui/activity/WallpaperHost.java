package com.dalreren.wallpapers.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import base.AppContextHolder;

/** A local wallpaper host for the screen tests: serves the files a test puts in, at the app's base URL. */
final class WallpaperHost {
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static HttpServer server;

    static synchronized void start() throws Exception {
        // Each test runs with a new Application; the holders keep the first one otherwise.
        AppContextHolder.application = RuntimeEnvironment.getApplication();
        AppDatabase.instance = null;
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        FILES.clear();
        // The host creates the manifest's providers at start; okdownload takes its context there.
        org.robolectric.Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        // a download left running by an earlier test must not call back into this one
        com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancelAll();
        com.bumptech.glide.Glide.tearDown();
        // The screen tests run with ads off; the ads have their own tests (WallpaperAdsTest).
        com.dalreren.wallpapers.AppConfig config = new com.dalreren.wallpapers.AppConfig();
        config.setShowInterAd(false);
        config.setShowRewardAd(false);
        base.ChannelProvider.setConfig(config);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = FILES.get(exchange.getRequestURI().getPath());
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else if ("HEAD".equals(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        wallpapers.api.ApiClient.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static WallpaperBean bean(String id, String type, String author) {
        WallpaperBean bean = new WallpaperBean();
        bean.setId(id);
        bean.setType(type);
        bean.setAvgColor("#336699");
        bean.setAuthorName(author);
        bean.setAuthorId("a1");
        bean.setSource("Sample");
        return bean;
    }

    static Intent intent(Class<?> screen, WallpaperBean bean) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("wallpaperBean", bean);
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Text of the latest toast shown through utilcode's ToastUtils (its own view, message id). */
    static String latestUtilToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        android.widget.TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Saves what the screen shows as target/screens/name.png. */
    static void screenshot(android.app.Activity activity, String name) throws java.io.IOException {
        android.view.View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        java.io.File dir = new java.io.File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
