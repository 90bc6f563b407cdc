/*
 * Test helper for the screen tests. start() resets the app-wide singletons for the new Application
 * and serves a fresh temporary directory over HTTP, and put() writes files into that directory so
 * the screens fetch them through the base URL given to ApiClient. The other helpers build the
 * inputs and read the outputs that tests compare: PNG bytes, a sample bean, the intent that
 * carries it, a drawable's resource id and the text of a ToastUtils toast.
 */
package com.dalreren.wallpapers.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.RuntimeEnvironment;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;

import base.AppContextHolder;

/** A local wallpaper host for the screen tests: serves the files a test puts in, at the app's base URL. */
final class WallpaperHost {
    /**
     * The running server and its directory, both replaced on every start().
     */
    private static HttpServer server;
    private static java.io.File root;

    static synchronized void start() throws Exception {
        // Each test runs with a new Application; the holders keep the first one otherwise.
        AppContextHolder.application = RuntimeEnvironment.getApplication();
        // Cleared so the database is built again for the current Application.
        AppDatabase.instance = null;
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // Cleared so the view-model factory is created again with the current Application.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // The host creates the manifest's providers at start; okdownload takes its context there.
        org.robolectric.Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        // a download left running by an earlier test must not call back into this one
        com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancelAll();
        // Torn down so Glide is set up again for the current Application.
        com.bumptech.glide.Glide.tearDown();
        // The screen tests run with ads off; the ads have their own tests (WallpaperAdsTest).
        com.dalreren.wallpapers.AppConfig config = new com.dalreren.wallpapers.AppConfig();
        config.setShowInterAd(false);
        config.setShowRewardAd(false);
        base.ChannelProvider.setConfig(config);
        // A server left over from the previous test is stopped before a new one takes over.
        if (server != null) {
            server.stop(0);
        }
        // A new temporary root on every start means files put by earlier tests are not served.
        root = java.nio.file.Files.createTempDirectory("wallpaper-host").toFile();
        server = contenthost.ContentHost.start(root, 0);
        // From here on, every request the screens make goes to this server.
        wallpapers.api.ApiClient.setBaseUrl(contenthost.ContentHost.baseUrl(server));
    }

    /** Serves body at path (e.g. "/data/images/s1.jpg") until the next start(). */
    static void put(String path, byte[] body) throws java.io.IOException {
        // put() needs start() to have run, since root is set there, and a leading slash stays
        // under root, so "/data/images/s1.jpg" lands in root/data/images/s1.jpg.
        java.io.File file = new java.io.File(root, path);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), body);
    }

    /**
     * Builds a PNG of one solid colour at the given size, for tests that check decoded sizes or
     * colours.
     */
    static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static WallpaperBean bean(String id, String type, String author) {
        WallpaperBean bean = new WallpaperBean();
        bean.setId(id);
        bean.setType(type);
        // Every bean gets the same average colour, which the placeholder test checks for.
        bean.setAvgColor("#336699");
        bean.setAuthorName(author);
        bean.setAuthorId("a1");
        // This is the source shown in the author row.
        bean.setSource("Sample");
        return bean;
    }

    static int resId(android.graphics.drawable.Drawable drawable) {
        // Lets tests compare icons by the resource they were created from instead of by drawable
        // identity.
        return org.robolectric.Shadows.shadowOf(drawable).getCreatedFromResId();
    }

    static Intent intent(Class<?> screen, WallpaperBean bean) {
        // wallpaperBean is the extra key under which the screens receive the bean.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("wallpaperBean", bean);
    }

    /** Text of the latest toast shown through utilcode's ToastUtils (its own view, message id). */
    static String latestUtilToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Plain toasts have no custom view, so they count as no ToastUtils toast and yield null.
        if (toast == null || toast.getView() == null) {
            return null;
        }
        android.widget.TextView message = toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
