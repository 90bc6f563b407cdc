/*
 * Packs one of three deferred actions into six untyped fields and replays it in run, where kind
 * chooses how the fields are cast back. Kind 0 starts a permission request through
 * PermissionRequests with a ResultCallback. Any other kind hands a completer, a file and a
 * WallpaperBean to applyWallpaper on an AutoWallpaperWorker, used directly for kind 1 or reached
 * through a WallpaperDownloadListener's worker otherwise. A field whose runtime type does not
 * match its kind makes run throw ClassCastException.
 */
package app.permission

import android.app.Activity
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.wallpaper.auto.WallpaperDownloadListener
import com.dalreren.wallpapers.bean.WallpaperBean
import com.dalreren.wallpapers.service.AutoWallpaperWorker
import java.io.File
import java.io.Serializable
import java.util.ArrayList

class WallpaperTask : Runnable {
    val kind: Int
    val target: Any
    val host: Any
    val payload: Serializable
    val extra: Any
    val position: Int

    /**
     * Always builds kind 0, so run treats feature as the PermissionListener and position as the
     * result-callback index.
     */
    constructor(
        feature: PermissionListener,
        activity: Activity,
        permissions: ArrayList<*>,
        callbacks: ArrayList<*>,
        resultCallback: Int
    ) {
        kind = 0
        target = feature
        host = activity
        payload = permissions
        extra = callbacks
        position = resultCallback
    }

    /**
     * The last argument selects kind, and the Int index becomes position. Only 1 or another
     * non-zero value fits these types; 0 would cast worker to PermissionListener.
     */
    constructor(
        worker: Any,
        listener: CallbackToFutureAdapter.Completer<*>,
        file: File,
        index: Int,
        wallpaper: WallpaperBean,
        kind: Int
    ) {
        this.kind = kind
        target = worker
        host = listener
        payload = file
        position = index
        extra = wallpaper
    }

    override fun run() {
        when (kind) {
            0 -> {
                val feature = target as PermissionListener
                val activity = host as Activity
                val permissions = payload as ArrayList<*>
                val callbacks = extra as ArrayList<*>
                // The same listener object serves as the request key and also as the
                // ResultCallback's target.
                val key = feature
                PermissionRequests.request(
                    activity,
                    permissions,
                    key,
                    ResultCallback(feature, callbacks, position, permissions)
                )
            }

            1 -> {
                val worker = target as AutoWallpaperWorker
                val listener = host as CallbackToFutureAdapter.Completer<*>
                val file = payload as File
                val notificationId = extra as WallpaperBean
                worker.applyWallpaper(listener, file, notificationId)
            }

            else -> {
                val listener = target as WallpaperDownloadListener
                val completer = host as CallbackToFutureAdapter.Completer<*>
                val file = payload as File
                val notificationId = extra as WallpaperBean
                listener.worker.applyWallpaper(completer, file, notificationId)
            }
        }
    }
}
