package app.wallpaper.auto;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public final class WallpaperGLSurfaceView extends GLSurfaceView {
    public final VideoWallpaperEngine renderer;

    /**
     * Registers itself on the engine before use, so the engine can reach this view.
     */
    public WallpaperGLSurfaceView(VideoWallpaperEngine engine, Context context) {
        super(context);
        this.renderer = engine;
        engine.glView = this;
    }

    /**
     * Runs the detach path on demand, which on GLSurfaceView stops its rendering thread.
     */
    public final void detach() {
        this.onDetachedFromWindow();
    }

    // Draw on the wallpaper engine's surface instead of the view's own
    @Override
    public SurfaceHolder getHolder() {
        return this.renderer.getSurfaceHolder();
    }

}
