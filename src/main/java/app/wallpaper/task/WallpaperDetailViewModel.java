/*
 * Screen state for a static wallpaper. downloadImage starts the full-image download through
 * ProgressDownloadListener, which reports into downloadProgress.
 */
package app.wallpaper.task;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;

/**
 * State of the static wallpaper screen: the set-wallpaper state (0 idle, 1 setting, 2 done; created
 * by the screen) and the download progress of the full image (0..10000, 10000 = downloaded).
 */
public class WallpaperDetailViewModel extends AndroidViewModel {
    /**
     * Upper end of the progress scale. Values below it mean the download is running; exactly this
     * value means the file is there.
     */
    public static final int DOWNLOAD_COMPLETE = 10000;

    /**
     * Not final and not set here; it stays null until the screen assigns it.
     */
    public MutableLiveData<Integer> wallpaperState;
    public final MutableLiveData<Integer> downloadProgress = new MutableLiveData<>();

    public WallpaperDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Starts downloading the full image of a wallpaper into the cache and returns its file.
     */
    public File downloadImage(String url, String id) {
        // The cache path is cache/wallpaper/<id>.jpg. A repeat call for the same id finds the file
        // and reports completion at once.
        File file = new File(new File(getApplication().getCacheDir(), "wallpaper"), id + ".jpg");
        ProgressDownloadListener.start(url, file, downloadProgress, DOWNLOAD_COMPLETE);
        return file;
    }
}
