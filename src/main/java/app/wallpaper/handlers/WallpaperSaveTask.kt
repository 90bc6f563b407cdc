/*
 * Saves the wallpaper currently shown by an activity to shared storage, then reports the result in
 * a toast. Mode 0 treats the context as a LiveWallpaperActivity and copies its local video file.
 * Any other mode treats it as a StaticWallpaperActivity and writes its displayed bitmap as a JPEG,
 * blurred when blurProgress is positive. On Android 11 (API 30) and later, both go through
 * MediaStore inserts under a Movies or Pictures subfolder. Earlier versions write into the
 * WallpaperFiles directories and request a media scan. The result flows from doInBackground to
 * onSuccess to postResult, which posts a ToastResultRunnable to the UI thread.
 */
package app.wallpaper.handlers

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class WallpaperSaveTask(
    val context: BaseWallpaperActivity, val fileName: String, val mode: Int
) :
    com.blankj.utilcode.util.ThreadUtils.SimpleTask<Any?>() {
    /**
     * Runs on the SimpleTask worker thread, so file copying and JPEG encoding stay off the main
     * thread.
     */
    override fun doInBackground(): Any {
        return saveWallpaper()
    }

    override fun onSuccess(o: Any?) {
        // saveWallpaper() always returns a Boolean, so this cast holds.
        postResult(o as Boolean?)
    }

    /**
     * The context is cast by mode, so a context of the wrong activity type throws a
     * ClassCastException.
     */
    fun saveWallpaper(): Boolean {
        return when (mode) {
            0 -> {
                saveLiveWallpaper(context as LiveWallpaperActivity)
            }

            else -> {
                saveStaticWallpaper(context as StaticWallpaperActivity)
            }
        }
    }

    private fun saveLiveWallpaper(contextActivity: LiveWallpaperActivity): Boolean {
        val videoFile = File(contextActivity.video.getLocalPath())
        // A missing source file returns false before any folder or MediaStore row is created.
        if (!videoFile.exists()) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return copyVideoToMediaStore(contextActivity, videoFile)
        }
        val wallpaperFolder = File(WallpaperFiles.videoDir())
        if (!wallpaperFolder.exists()) {
            wallpaperFolder.mkdir()
        }
        val destination = File(wallpaperFolder, fileName)
        val video = File(contextActivity.video.getLocalPath())
        val success = if (video.isDirectory) {
            com.blankj.utilcode.util.FileUtils.copy(video, destination)
        } else {
            com.blankj.utilcode.util.FileUtils.copy(video, destination)
        }
        // Asks the media scanner to index the copied file so it appears in galleries.
        com.blankj.utilcode.util.FileUtils.notifySystemToScan(destination)
        return success
    }

    private fun copyVideoToMediaStore(contextActivity: LiveWallpaperActivity, videoFile: File): Boolean {
        return try {
            val resolver = contextActivity.contentResolver
            val values = ContentValues()
            val contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            // The description and the display name both carry the requested fileName, so the saved
            // video is "<id>.mp4" or, confirmed again, "<id>_<millis>.mp4".
            values.put(MediaStore.Video.Media.DESCRIPTION, fileName)
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            values.put(
                MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/壁纸"
            )
            // insert returns the URI of the new MediaStore row, or null, in which case the method
            // returns false.
            val output = resolver.insert(contentUri, values)
            if (output != null) {
                resolver.openOutputStream(output).use { outputStream ->
                    BufferedInputStream(FileInputStream(videoFile)).use { inputStream ->
                        inputStream.copyTo(
                            outputStream!!, 1024
                        )
                        outputStream.flush()
                    }
                }
                return true
            }
            false
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    private fun saveStaticWallpaper(contextActivity: StaticWallpaperActivity): Boolean {
        val blurLevel = contextActivity.blurProgress
        var bitmap: Bitmap? = null
        bitmap = if (blurLevel <= 0) {
            contextActivity.binding.hdImageView.getEffectedBitmap()
        } else {
            com.blankj.utilcode.util.ImageUtils.stackBlur(
                contextActivity.binding.hdImageView.getEffectedBitmap(),
                (blurLevel * 100 / 255.0f / 4.0f).toInt()
            )
        }
        // A missing or recycled bitmap returns false before anything is written.
        if (bitmap == null || bitmap.isRecycled()) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return saveImageToMediaStore(contextActivity, bitmap)
        }
        val wallpaperFolder = File(WallpaperFiles.imageDir())
        if (!wallpaperFolder.exists()) {
            wallpaperFolder.mkdir()
        }
        return try {
            val destination = File(wallpaperFolder, fileName)
            // use closes the file stream even when compress throws; any exception makes the method
            // return false.
            FileOutputStream(destination).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            com.blankj.utilcode.util.FileUtils.notifySystemToScan(destination)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun saveImageToMediaStore(
        contextActivity: StaticWallpaperActivity, bitmap: Bitmap
    ): Boolean {
        val resolver = contextActivity.contentResolver
        val values = ContentValues()
        // The image row mirrors the video case, using the JPEG type and a Pictures subfolder.
        values.put(MediaStore.Images.Media.DESCRIPTION, fileName)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/壁纸")
        val uri: Uri?
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        var success = false
        try {
            // A null uri throws inside this try, so a failed insert is caught and returns false.
            success = resolver.openOutputStream(uri!!).use { output ->
                if (output != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                    output.flush()
                    true
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return success
    }

    /**
     * Mode 0 sends mode 0 to the toast so it names the video directory; every other mode sends 1
     * for the image directory.
     */
    fun postResult(success: Boolean?) {
        when (mode) {
            0 -> com.blankj.utilcode.util.ThreadUtils.runOnUiThread(
                ToastResultRunnable(success, fileName, 0)
            )

            else -> com.blankj.utilcode.util.ThreadUtils.runOnUiThread(
                ToastResultRunnable(success, fileName, 1)
            )
        }
    }
}
