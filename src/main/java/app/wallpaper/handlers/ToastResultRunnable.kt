/*
 * Shows a short toast with a wallpaper download result. On success, the toast names the video
 * directory (mode 0) or the image directory (any other mode) followed by fileName; on failure it
 * shows a fixed error text. A null success throws inside the try, is printed, and no toast is
 * shown.
 */
package app.wallpaper.handlers


class ToastResultRunnable(
    val success: Boolean?, val fileName: String, val mode: Int
) : Runnable {
    override fun run() {
        var text = "toast nothing"
        try {
            if (success!!) {
                val wallpaperDir = if (mode == 0) {
                    WallpaperFiles.videoDir()
                } else {
                    WallpaperFiles.imageDir()
                }
                val message = "下载壁纸成功: $wallpaperDir/$fileName"
                if (message.isNotEmpty()) {
                    text = message
                }
                // The success toast is posted to the UI thread again, while the failure toast is
                // shown on whichever thread runs this runnable.
                com.blankj.utilcode.util.ThreadUtils.runOnUiThread { com.blankj.utilcode.util.ToastUtils.showShort(text) }
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort("下载壁纸错误")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
