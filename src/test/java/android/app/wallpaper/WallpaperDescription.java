// Test-only shim: Robolectric 4.18's ShadowWallpaperManager names this API 36 class in a method
// signature, and the only android-all jar served here is API 35, so WallpaperManager can't be
// loaded under Robolectric without a class of this name. Never used by the app.
package android.app.wallpaper;

/**
 * Must keep this exact package and class name; renaming or moving it would bring back the
 * class-loading failure.
 */
public final class WallpaperDescription {
}
