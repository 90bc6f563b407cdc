package app.wallpaper.handlers;

/**
 * Addresses of a wallpaper's files on the wallpaper host. The host is a setting (baseUrl), pointed
 * at the local sample-data server during development and tests.
 */
public final class WallpaperUrls {
    public static String baseUrl = "http://127.0.0.1:8080/";

    private WallpaperUrls() {
    }

    /**
     * Small preview image of a wallpaper (both kinds).
     */
    public static String previewUrl(String id) {
        return baseUrl + "preview/" + id + ".jpg";
    }

    /**
     * Full image of a static wallpaper.
     */
    public static String imageUrl(String id) {
        return baseUrl + "image/" + id + ".jpg";
    }

    /**
     * Video of a live wallpaper.
     */
    public static String videoUrl(String id) {
        return baseUrl + "video/" + id + ".mp4";
    }
}
