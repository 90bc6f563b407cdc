/*
 * Listens for the download of one auto-wallpaper file, and only onFinish acts; the start,
 * progress, resume and connect callbacks are empty. A completed download runs a WallpaperTask with
 * the worker's Completer, file, index and bean on its own thread. Error and pre-allocation
 * failures log before failing the Completer.
 */
package app.wallpaper.auto;

import android.util.Log;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.service.AutoWallpaperWorker;

import java.io.File;

import app.permission.WallpaperTask;
import download.CacheListener;

public final  class WallpaperDownloadListener extends CacheListener {

    public final AutoWallpaperWorker worker;
    public final WallpaperBean bean;
    public final androidx.concurrent.futures.CallbackToFutureAdapter.Completer callback;
    public final File file;
    public final int index;

    public WallpaperDownloadListener(AutoWallpaperWorker worker, androidx.concurrent.futures.CallbackToFutureAdapter.Completer callback, File file, int index, WallpaperBean bean) {
        super(5);
        this.worker = worker;
        this.callback = callback;
        this.file = file;
        this.index = index;
        this.bean = bean;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgressUpdate(long currentOffset, long totalLength) {
    }

    @Override
    public final void onResumeReady() {
    }

    @Override
    public final void onConnectReady() {
    }

    @Override
    public final void onFinish(EndCause cause, Exception exception) {
        switch (cause) {
            case COMPLETED:
                // Each completed download starts a new single-thread executor for the apply task,
                // shut down once that task ends, then stops at the following break.
                java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
                // The task gets this listener and code 2 along with the download's file, index and
                // bean.
                executor.execute(new WallpaperTask(this, callback, file, index, bean, 2));
                executor.shutdown();
                break;
            // Cancelled or busy downloads fail the callback too, so the work does not hang.
            case CANCELED:
            case FILE_BUSY:
            case SAME_TASK_BUSY:
                AutoWallpaperWorker.fail(callback);
                break;
            case ERROR:
            case PRE_ALLOCATE_FAILED:
                // Only these two causes log the exception's message before failing.
                Log.d("AutoChangeWallpaper", "download wallpaper fail=" + exception.getLocalizedMessage());
                AutoWallpaperWorker.fail(callback);
                break;
            // Any other cause leaves the Completer neither completed nor failed.
            default:
                cause.toString();
        }
    }
}
