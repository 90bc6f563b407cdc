/*
 * An abstract base that only constructs the inner Engine against a given service; subclasses pass
 * their service up to it.
 */
package app.wallpaper.auto;

import android.service.wallpaper.WallpaperService;

/**
 * WallpaperService.Engine is an inner class: a class outside the service can only extend it through
 * a Java constructor that names the service as the outer instance. VideoWallpaperEngine extends this.
 */
public abstract class WallpaperEngineBase extends WallpaperService.Engine {
    public WallpaperEngineBase(WallpaperService service) {
        // A qualified superclass constructor call binds this engine to the given service as its
        // enclosing instance.
        service.super();
    }
}
