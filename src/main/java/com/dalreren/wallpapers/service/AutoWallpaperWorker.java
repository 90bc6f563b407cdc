/*
 * A WorkManager worker whose result is set by callbacks rather than returned. startWork gives the
 * completer to FavoriteModeConsumer.loadNextWallpaper. loadWallpaper passes the completer, with
 * the category's first page, to WallpaperCallback. applyWallpaper with a bean passes it to
 * WallpaperTask or WallpaperDownloadListener, and applyWallpaper with a file resolves it. Each
 * path must end in completer.set, through success or fail; otherwise the future stays pending.
 */
package com.dalreren.wallpapers.service;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.google.common.util.concurrent.ListenableFuture;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

import app.permission.ActivityUtils;
import app.permission.WallpaperTask;
import app.wallpaper.auto.FavoriteModeConsumer;
import app.wallpaper.auto.WallpaperCallback;
import app.wallpaper.auto.WallpaperDownloadListener;
import app.wallpaper.dao.WallpaperDaoImpl;
import io.reactivex.rxjava3.schedulers.Schedulers;
import wallpapers.api.ApiClient;

/**
 * One automatic wallpaper change: a favourite in the saved rotation, or a not-yet-shown wallpaper
 * of the saved category, downloaded when it is not cached yet and set through WallpaperManager.
 * Completes with success or failure.
 */
public class AutoWallpaperWorker extends ListenableWorker {
    /** Tag and unique name of the periodic work (also the log tag). */
    public static final String TAG = "AutoChangeWallpaper";
    /** Tag and unique name of the one-off run started when a category is picked. */
    public static final String ONCE_TAG = "OnceAutoChangeWallpaper";

    /**
     * TAG, unless the worker was enqueued with ONCE_TAG. It is also returned from the resolver as
     * the future's debug label.
     */
    public String workTag;
    /**
     * Set by onStopped when WorkManager stops the work; volatile so that write is seen on other
     * threads.
     */
    public volatile boolean stopped;

    public AutoWallpaperWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        workTag = params.getTags().contains(ONCE_TAG) ? ONCE_TAG : TAG;
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            new FavoriteModeConsumer(this).loadNextWallpaper(completer);
            return workTag;
        });
    }

    @Override
    public void onStopped() {
        stopped = true;
    }

    /** Asks the host for the saved category's first page; WallpaperCallback picks from it. */
    public void loadWallpaper(CallbackToFutureAdapter.Completer completer) {
        // Without a saved category the default "static_home" is used, and only page "1" is
        // requested.
        String categoryId = ActivityUtils.getString("key_auto_wallpaper_category_id", "static_home");
        ApiClient.getApi().getWallpaperPage(categoryId, "1").enqueue(new WallpaperCallback(this, 0, completer));
    }

    /** Applies a cached copy of the wallpaper's image, else downloads it first. */
    public void applyWallpaper(CallbackToFutureAdapter.Completer completer, WallpaperBean bean, int count) {
        // Cached files are keyed by wallpaper id, so a wallpaper seen before is applied without
        // downloading again.
        File dir = new File(getApplicationContext().getCacheDir(), "auto_wallpaper");
        File file = new File(dir, bean.getId() + ".jpg");
        if (file.exists()) {
            // Setting the wallpaper runs on the worker's background executor; count is passed on
            // unchanged.
            getBackgroundExecutor().execute(new WallpaperTask(this, completer, file, count, bean, 1));
        } else {
            // The download writes to the same cache path, so the next run for this id finds the
            // file.
            new DownloadTask.Builder(ApiClient.imageUrl(bean.getId()), dir).setFilename(file.getName()).build()
                    .enqueue(new WallpaperDownloadListener(this, completer, file, count, bean));
        }
    }

    /** Sets the image as the system wallpaper; after success the favourite rotation moves on. */
    public void applyWallpaper(CallbackToFutureAdapter.Completer completer, File file, WallpaperBean bean) {
        try {
            // Any exception from decoding or setting ends the work as failed and returns before
            // success is set.
            WallpaperManager.getInstance(getApplicationContext()).setBitmap(BitmapFactory.decodeFile(file.getPath()));
        } catch (Exception e) {
            Log.d(TAG, "set wallpaper fail=" + e);
            fail(completer);
            return;
        }
        Log.d(TAG, "wallpaper set: " + bean.getId());
        // The future is completed before the favourites query starts, so the query's outcome or
        // error never changes the work's result.
        completer.set(Result.success());
        // FavoriteModeConsumer.accept advances key_favorite_mode_index in favourites mode only.
        ((WallpaperDaoImpl) AppDatabase.getInstance(getApplicationContext()).wallpaperDao()).findFavoriteByType("static")
                .subscribeOn(Schedulers.io())
                .subscribe(new FavoriteModeConsumer(this), error -> Log.d(TAG, "favorites: " + error));
    }

    public static void fail(CallbackToFutureAdapter.Completer completer) {
        // Static because it reads no worker state; it only resolves the given completer with a
        // failure.
        completer.set(Result.failure());
    }
}
