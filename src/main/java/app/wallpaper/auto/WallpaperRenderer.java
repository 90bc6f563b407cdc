/*
 * Base GLSurfaceView.Renderer for wallpapers that keeps the Context and leaves surface size, frame
 * geometry, media player and scroll offset handling to subclasses.
 */
package app.wallpaper.auto;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;

public abstract class WallpaperRenderer implements GLSurfaceView.Renderer {
    public final Context context;

    public abstract void setSurfaceSize(int width, int height);

    public WallpaperRenderer(Context context) {
        this.context = context;
    }

    public abstract void setFrame(int width, int height, int rotation);

    public abstract void setMediaPlayer(MediaPlayer mediaPlayer);

    public abstract void setOffset(float xOffset, float yOffset);

    public Context getContext() {
        return this.context;
    }
}
