/*
 * When the preview animation ends, it asks the screen's view model to download the full asset for
 * the wallpaper's id and observes downloadProgress, with the screen as lifecycle owner. The
 * activity is cast according to kind, so a screen of the wrong type makes the cast throw.
 */
package app.wallpaper.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import java.io.File;

import wallpapers.api.ApiClient;

/**
 * Runs when the preview's zoom ends: starts the download of what the screen shows in full and
 * follows its progress. Kind 8: the live wallpaper's video (DownloadProgressObserver 0, then
 * playVideo); kind 9: the static wallpaper's full image (DownloadProgressObserver 1, then loadImage).
 */
public final class PreviewAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final WallpaperImageTarget target;

    public PreviewAnimatorListener(int kind, WallpaperImageTarget target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only kind 8 takes the live branch; 9 and every other value take the static one.
        switch (kind) {
            case 8: {
                LiveWallpaperActivity activity = (LiveWallpaperActivity) target.activity;
                String id = activity.wallpaper.getId();
                // The download call returns the destination File, and the observer is given that
                // file together with its mode.
                File file = activity.viewModel.downloadVideo(ApiClient.videoUrl(id), id);
                // With the activity as lifecycle owner, updates stop once the screen is destroyed;
                // each end of the animation adds another observer.
                activity.viewModel.downloadProgress.observe(activity, new DownloadProgressObserver(activity, file, 0));
                break;
            }
            default: {
                StaticWallpaperActivity activity = (StaticWallpaperActivity) target.activity;
                String id = activity.wallpaper.getId();
                // Only this branch sets the bar's maximum, and it does so before the download
                // starts, so that progress values share the DOWNLOAD_COMPLETE scale.
                activity.binding.loadingProgress.setMax(app.wallpaper.task.WallpaperDetailViewModel.DOWNLOAD_COMPLETE);
                File file = activity.viewModel.downloadImage(ApiClient.imageUrl(id), id);
                activity.viewModel.downloadProgress.observe(activity, new DownloadProgressObserver(activity, file, 1));
                break;
            }
        }
    }
}
