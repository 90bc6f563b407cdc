package app.wallpaper.auto;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public final class WallpaperGLSurfaceView extends GLSurfaceView {
    public final VideoWallpaperEngine renderer;

    /**
     * The engine of the view under construction: GLSurfaceView's constructor already asks for the
     * holder, before the renderer field is set.
     */
    private static final ThreadLocal<VideoWallpaperEngine> PENDING_ENGINE = new ThreadLocal<>();

    private static Context pending(VideoWallpaperEngine engine, Context context) {
        PENDING_ENGINE.set(engine);
        return context;
    }

    /**
     * Registers itself on the engine before use, so the engine can reach this view.
     */
    public WallpaperGLSurfaceView(VideoWallpaperEngine engine, Context context) {
        super(pending(engine, context));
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
        return (this.renderer != null ? this.renderer : PENDING_ENGINE.get()).getSurfaceHolder();
    }

}
