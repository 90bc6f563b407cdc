/*
 * Starts a wallpaper video download and exposes its progress as LiveData, which lasts as long as
 * this ViewModel, including across configuration changes.
 */
package task;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;

import app.wallpaper.task.ProgressDownloadListener;

/**
 * State of the live wallpaper screen: the download progress of the video (0..100, 100 =
 * downloaded).
 */
public class WallpaperViewModel extends AndroidViewModel {
    /**
     * The progress value that marks the end. It is also passed to ProgressDownloadListener.start.
     */
    public static final int DOWNLOAD_COMPLETE = 100;

    public final MutableLiveData<Integer> downloadProgress = new MutableLiveData<>();

    public WallpaperViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Starts downloading a wallpaper's video into the cache and returns its file.
     */
    public File downloadVideo(String url, String id) {
        // The path is cacheDir/wallpaper/<id>.mp4, so id 42 gives wallpaper/42.mp4 and a repeated
        // id reuses the same file name.
        File file = new File(new File(getApplication().getCacheDir(), "wallpaper"), id + ".mp4");
        ProgressDownloadListener.start(url, file, downloadProgress, DOWNLOAD_COMPLETE);
        // The file is returned as soon as start returns. downloadProgress reaching
        // DOWNLOAD_COMPLETE marks it as downloaded.
        return file;
    }
}
