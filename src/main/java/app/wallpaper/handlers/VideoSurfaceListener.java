/*
 * Frees the activity's MediaPlayer when the TextureView's surface is destroyed; the other surface
 * callbacks do nothing.
 */
package app.wallpaper.handlers;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final LiveWallpaperActivity activity;
    
    public VideoSurfaceListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }
    
    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }
    
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The null check lets this run after the player is already gone. reset and then release
        // free it, and clearing the field lets other code see that no player exists.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.reset();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        // Returning true tells the TextureView that it may release the SurfaceTexture now, since
        // nothing renders to it any more.
        return true;
    }
    
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
