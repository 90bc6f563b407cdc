/*
 * Static helpers for saving wallpapers. They give the public folders for saved videos (under
 * Movies) and images (under Pictures), start a storage permission request, and read a video's
 * width, height and rotation with MediaMetadataRetriever. Nothing here keeps state, so the calls
 * may come in any order.
 */
package app.wallpaper.handlers;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

/**
 * Where saved wallpapers go, the storage permission request and a video file's size and rotation.
 */
public final class WallpaperFiles {
    private WallpaperFiles() {
    }

    /**
     * Asks for the storage permissions; nothing is saved in this call, the user taps again.
     */
    public static void requestStoragePermission(Activity activity) {
        // This call returns at once. The user's answer arrives later in the activity's
        // onRequestPermissionsResult under request code 1025.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1025);
    }

    /**
     * Folder of saved live wallpapers (videos).
     */
    public static String videoDir() {
        // Both folders use the same subfolder name under different public directories. The path is
        // only built as a string; the folder is not created here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + "/壁纸";
    }

    /**
     * Folder of saved static wallpapers (images).
     */
    public static String imageDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/壁纸";
    }

    /**
     * Width, height and rotation of a video file as strings ("0" when the file does not say), or
     * null when the file can't be read.
     */
    public static String[] videoMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A missing or unreadable path makes this throw a RuntimeException, which the catch
            // turns into a null result.
            retriever.setDataSource(path);
            return new String[]{
                    orZero(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    orZero(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)),
                    orZero(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))};
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // release runs on both the success and the failure path. Its own exception is
            // swallowed so it cannot replace the returned array or the null.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String orZero(String value) {
        return value == null ? "0" : value;
    }
}
