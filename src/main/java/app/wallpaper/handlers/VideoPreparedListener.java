/*
 * Runs when the MediaPlayer has prepared the downloaded video. It scales the TextureView so the
 * video keeps its aspect ratio while filling the screen, and records the video's size and local
 * path on the activity's video object. It then swaps the loading views for the controls and starts
 * playback. The screen size comes from the shared AppContextHolder and is measured only while the
 * cached value is 0 or less.
 */
package app.wallpaper.handlers;

import android.media.MediaPlayer;
import android.view.View;

import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;

import app.util.AnalyticsUtils;
import base.AppContextHolder;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final String localPath;
    public final LiveWallpaperActivity activity;
    
    public VideoPreparedListener(LiveWallpaperActivity activity, String localPath) {
        this.activity = activity;
        this.localPath = localPath;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mp) {
        int i = LiveWallpaperActivity.DEFAULT_MODE;
        final LiveWallpaperActivity liveActivity = activity;
        float videoWidth = mp.getVideoWidth();
        float videoHeight = mp.getVideoHeight();
        float videoScale = videoWidth / videoHeight;
        //屏幕尺寸
        AppContextHolder widthHolder = AppContextHolder.getInstance();
        // A width of 0 or less means it has not been measured yet; the measured value is then
        // cached for later calls.
        if (widthHolder.screenWidth <= 0) {
            widthHolder.screenWidth = AnalyticsUtils.getRealDisplaySize(widthHolder).x;
        }
        float maxWidth = widthHolder.screenWidth;
        AppContextHolder heightHolder = AppContextHolder.getInstance();
        // The height is cached on its own, so a stored width does not stop the height from being
        // measured.
        if (heightHolder.screenHeight <= 0) {
            heightHolder.screenHeight = AnalyticsUtils.getRealDisplaySize(heightHolder).y;
        }
        float maxHeight = heightHolder.screenHeight;
        float maxScale = maxWidth / maxHeight;
        // Example: a 1920x1080 video (ratio 1.78) on a 1080x2340 screen (ratio 0.46) takes this
        // branch, and the view is widened by 1.78/0.46 ≈ 3.85. The height then fits and the sides
        // run past the screen. A video narrower than the screen is stretched vertically instead.
        if (videoScale >= maxScale) {
            liveActivity.binding.textureView.setScaleX((videoWidth / videoHeight) / maxScale);
        } else {
            liveActivity.binding.textureView.setScaleY((videoHeight / videoWidth) / (maxHeight / maxWidth));
        }
        // The sizes are cut to whole pixels, and the path is recorded only now that the file has
        // been shown to play.
        liveActivity.video.setWidth((int) videoWidth);
        liveActivity.video.setHeight((int) videoHeight);
        liveActivity.video.setLocalPath(localPath);
        // The loading views stay up through download and decoding and are hidden only once the
        // player is ready.
        liveActivity.binding.loadingView.setVisibility(View.GONE);
        liveActivity.binding.downloadProgress.setVisibility(View.GONE);
        liveActivity.binding.controlLayout.setVisibility(View.VISIBLE);
        liveActivity.binding.menuLayout.setVisibility(View.VISIBLE);
        liveActivity.binding.actionLayout.setVisibility(View.VISIBLE);
        //开始播放
        mp.start();
    }
}
