package app.wallpaper.handlers;

import wallpapers.api.ApiClient;

/**
 * Addresses of a wallpaper's files on the wallpaper host, under the app's base URL setting
 * (ApiClient): the preview and the full image are the wallpaper's image, the video sits beside it.
 */
public final class WallpaperUrls {

    private WallpaperUrls() {
    }

    /**
     * Small preview image of a wallpaper (both kinds).
     */
    public static String previewUrl(String id) {
        return ApiClient.imageUrl(id);
    }

    /**
     * Full image of a static wallpaper.
     */
    public static String imageUrl(String id) {
        return ApiClient.imageUrl(id);
    }

    /**
     * Video of a live wallpaper.
     */
    public static String videoUrl(String id) {
        return ApiClient.getBaseUrl() + "data/videos/" + id + ".mp4";
    }
}
