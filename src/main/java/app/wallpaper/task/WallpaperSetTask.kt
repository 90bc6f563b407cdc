package app.wallpaper.task

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Rect
import android.os.Build
import base.AppContextHolder
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ImageUtils
import com.dalreren.wallpapers.ui.widget.EffectImageView

/**
 * Background task that blurs the image view's effected bitmap if needed, crops a horizontal window
 * starting at offsetX and applies it as wallpaper, with mode choosing the target.
 */
class WallpaperSetTask(
    val viewModel: WallpaperDetailViewModel,
    val effectStrength: Float,
    val imageView: EffectImageView,
    val offsetX: Int,
    val mode: Int
) : ThreadUtils.SimpleTask<Int>() {

    /**
     * The result is always mode, even when the bitmap is null, recycled or the wallpaper call
     * throws.
     */
    override fun doInBackground(): Int {
        var bitmap = imageView.effectedBitmap
        val offsetX = offsetX

        // Radius is effectStrength·100/255/4, truncated: 255 gives 25, 102 gives 10, and anything
        // below about 10.2 gives 0.
        if (effectStrength > 0) {
            bitmap =
                ImageUtils.stackBlur(bitmap, (effectStrength * 100f / 255f / 4f).toInt())
        }

        val which = mode
        bitmap?.let {
            if (it.isRecycled) {
                return@let
            }
            try {
                val manager =
                    WallpaperManager.getInstance(viewModel.getApplication<Application>())
                // The window spans 2.6 screen widths from offsetX, clamped to the bitmap: width
                // 1080 and offsetX 100 give 2908, cut to 2500 for a 2500-pixel-wide bitmap.
                var right = offsetX + (2 * AppContextHolder.getInstance().getScreenWidth() * 1.3f).toInt()
                if (right > it.width) {
                    right = it.width
                }
                var height = AppContextHolder.getInstance().getScreenHeight()
                if (height > it.height) {
                    height = it.height
                }
                val rect = Rect(offsetX, 0, right, height)
                // From API 24 the crop rect and target flags go to setBitmap directly; for mode 3
                // each screen is also set on its own first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // 3 = system and lock screen
                    if (which == 3) {
                        manager.setBitmap(it, rect, true, WallpaperManager.FLAG_SYSTEM)
                        manager.setBitmap(it, rect, true, WallpaperManager.FLAG_LOCK)
                    }
                    manager.setBitmap(it, rect, true, which)
                } else {
                // Before API 24 there is no crop or flag parameter, so a cropped copy is built and
                // set as the system wallpaper.
                manager.setBitmap(
                    android.graphics.Bitmap.createBitmap(
                        it,
                        rect.left,
                        rect.top,
                        rect.right - offsetX,
                        height
                    )
                )
                }
            } catch (e: Exception) {
                // Failures are only logged, so onSuccess still runs.
                e.printStackTrace()
                android.util.Log.e("WallpaperDetail", "set wall paper error= ${e.localizedMessage}")
            }
        }

        return which
    }

    override fun onSuccess(result: Int) {
        // Sets the detail view model's state to 2 once the task finishes without throwing out of
        // doInBackground.
        viewModel.wallpaperState.setValue(2)
        android.util.Log.e("WallpaperDetail", "set onSuccess")
    }

}
