package app.wallpaper.auto;

import android.graphics.SurfaceTexture;

/**
 * Counts frames as the texture produces them; mode 0 expects a Gles2WallpaperRenderer and any
 * other mode a Gles3WallpaperRenderer, otherwise the cast fails.
 */
public final class FrameCounterListener implements SurfaceTexture.OnFrameAvailableListener {
    public final WallpaperRenderer renderer;
    public final int mode;

    public FrameCounterListener(WallpaperRenderer renderer, int mode) {
        this.mode = mode;
        this.renderer = renderer;
    }


    @Override
    public final void onFrameAvailable(SurfaceTexture texture) {
        switch(this.mode) {
            case 0:
                Gles2WallpaperRenderer staticRenderer = (Gles2WallpaperRenderer)this.renderer;
                ++staticRenderer.frameCount;
                break;
            default:
                Gles3WallpaperRenderer videoRenderer = (Gles3WallpaperRenderer)this.renderer;
                ++videoRenderer.frameCount;
                break;

        }
    }
}
