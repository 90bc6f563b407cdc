/*
 * Receives download progress from a LiveData and either moves a progress bar or, once the download
 * is complete, gives the downloaded file's path to the activity. Action 0 targets
 * LiveWallpaperActivity and treats 100 as finished, so playback starts. Any other action targets
 * StaticWallpaperActivity and treats 10000 as finished, so the image loads. Each progress bar must
 * therefore use the matching scale. Values that arrive after the activity is finishing or
 * destroyed are ignored.
 */
package app.wallpaper.handlers;

import androidx.lifecycle.Observer;

import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import java.io.File;

public final class DownloadProgressObserver implements Observer {
    public final int mAction;
    /**
     * The file the download writes to; only its path is read, and only once the value reaches the
     * finished mark.
     */
    public final File mFile;
    public final BaseWallpaperActivity mHost;
    
    public DownloadProgressObserver(BaseWallpaperActivity host, File file, int action) {
        mAction = action;
        mHost = host;
        mFile = file;
    }
    
    @Override
    public final void onChanged(Object object) {
        switch (mAction) {
            case 0:
                final LiveWallpaperActivity liveActivity = ((LiveWallpaperActivity) mHost);
                // The emitted value must be a non-null Integer; anything else fails on the cast or
                // on unboxing in the comparison below.
                Integer progress = (Integer) object;
                int i0 = LiveWallpaperActivity.DEFAULT_MODE;
                // Progress can still arrive after the screen closes, and leaving here keeps it
                // from touching views or starting playback on a dead activity.
                if (liveActivity.isDestroyed() || liveActivity.isFinishing()) {
                    break;
                }
                // For example, 99 only moves the bar, while 100 or any higher value plays the
                // video from mFile.
                if (progress >= 100) {
                    liveActivity.playVideo(mFile.getPath());
                } else {
                    liveActivity.binding.downloadProgress.setProgress(progress);
                }
                break;
            default:
                final StaticWallpaperActivity staticActivity = ((StaticWallpaperActivity) mHost);
                Integer staticProgress = (Integer) object;
                int i1 = StaticWallpaperActivity.DEFAULT_MODE;
                if (staticActivity.isDestroyed() || staticActivity.isFinishing()) {
                    break;
                }
                // This branch uses a larger scale: 9999 still only moves the loading bar, and
                // 10000 or more loads the image.
                if (staticProgress >= 10000) {
                    staticActivity.loadImage(mFile.getPath());
                } else {
                    staticActivity.binding.loadingProgress.setProgress(staticProgress);
                }
                break;
        }
    }
}
