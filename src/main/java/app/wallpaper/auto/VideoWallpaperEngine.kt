/*
 * Plays a muted, looping local video as an OpenGL live wallpaper. When the surface is created, the
 * engine builds a new WallpaperGLSurfaceView and picks a GLES 3 or GLES 2 renderer from the
 * device's GL version and SDK level. It then calls startVideo, which reads the stored video
 * description, measures the file and hands a fresh MediaPlayer to that renderer. Visibility
 * changes pause or resume the GL view and release or restart the player, and playbackPosition
 * carries the play position across those restarts. The renderer must exist before startVideo,
 * onOffsetsChanged or onSurfaceChanged run, because they dereference it with !!.
 */
package app.wallpaper.auto

import android.app.ActivityManager
import android.content.Context
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.os.Build
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import app.permission.ActivityUtils
import com.dalreren.wallpapers.bean.Video
import com.dalreren.wallpapers.service.VideoWallpaperService
import java.io.IOException
import app.wallpaper.handlers.WallpaperFiles

class VideoWallpaperEngine(
    val service: VideoWallpaperService, context: Context
) : WallpaperEngineBase(service), MediaPlayer.OnPreparedListener {
    var mediaPlayer: MediaPlayer? = null
    var renderer: WallpaperRenderer? = null
    /**
     * Play position in milliseconds. releasePlayer records it only while the player is playing,
     * onPrepared seeks to it, and onDestroy sets it back to 0.
     */
    var playbackPosition = 0
    val context: Context
    @JvmField
    var glView: WallpaperGLSurfaceView? = null
    var video: Video? = null

    /**
     * Frame size and rotation passed to renderer.setFrame. If the metadata is null or cannot be
     * parsed, the values from the previous start are kept.
     */
    var videoWidth = 0
    var videoHeight = 0
    var videoRotation = 0

    init {
        this.context = context
        setTouchEventsEnabled(false)
    }

    /**
     * Any existing player is released first, so its position is saved before a new one is built.
     * Nothing starts if no video is stored or its localPath is empty.
     */
    fun startVideo() {
        if (mediaPlayer != null) {
            releasePlayer()
        }
        video = Video.parseString(ActivityUtils.getString("video_info_json", ""))
        if (video != null && !TextUtils.isEmpty(video?.localPath)) {
            try {
                // width, height and rotation of the local video file
                val metaData = WallpaperFiles.videoMetadata(video?.localPath)
                if (metaData != null) {
                    videoWidth = metaData[0].toInt()
                    videoHeight = metaData[1].toInt()
                    videoRotation = metaData[2].toInt()
                    // A zero from the metadata falls back to the stored Video size; for example,
                    // width "0" with Video.width 1080 gives 1080.
                    if (videoWidth == 0) videoWidth = video?.width ?: 0
                    if (videoHeight == 0) videoHeight = video?.height ?: 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val mediaPlayer = MediaPlayer()
                // The player is stored before setDataSource, so if that throws an IOException the
                // instance is still referenced and releasePlayer can free it.
                this.mediaPlayer = mediaPlayer
                mediaPlayer.setDataSource(
                    video?.localPath
                )
                mediaPlayer.isLooping = true
                mediaPlayer.setVolume(0f, 0f)
                // Playback does not begin here; it begins in onPrepared once prepareAsync finishes
                // in the background.
                mediaPlayer.setOnPreparedListener(this)
                // This requires onSurfaceCreated to have set the renderer. A null renderer throws
                // a NullPointerException, which the IOException handler does not catch.
                renderer!!.setFrame(
                    videoWidth,
                    videoHeight,
                    videoRotation
                )
                renderer!!.setMediaPlayer(mediaPlayer)
                mediaPlayer.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing when there is no player. A player that is prepared but not playing is released
     * without updating playbackPosition.
     */
    fun releasePlayer() {
        val mediaPlayer = this.mediaPlayer
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying) {
                playbackPosition = mediaPlayer.currentPosition
                mediaPlayer.stop()
            }
            mediaPlayer.release()
            this.mediaPlayer = null
        }
    }

    override fun onDestroy() {
        playbackPosition = 0
        releasePlayer()
        super.onDestroy()
    }

    override fun onCreate(surfaceHolder: SurfaceHolder) {
        super.onCreate(surfaceHolder)
    }

    override fun onOffsetsChanged(
        xOffset: Float,
        yOffset: Float,
        xOffsetStep: Float,
        yOffsetStep: Float,
        xPixelOffset: Int,
        yPixelOffset: Int
    ) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset)
        // Previews ignore page offsets.
        if (isPreview) return
        // Recentres the offsets around zero: xOffset 0 gives 0.5, 0.5 gives 0 and 1 gives -0.5.
        renderer!!.setOffset(0.5f - xOffset, 0.5f - yOffset)
    }

    override fun onPrepared(player: MediaPlayer) {
        player.start()
        // The seek happens after start, so playback resumes at the position saved by the last
        // releasePlayer.
        player.seekTo(playbackPosition)
    }

    override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.onSurfaceChanged(holder, format, width, height)
        renderer!!.setSurfaceSize(width, height)
    }

    override fun onSurfaceCreated(holder: SurfaceHolder) {
        super.onSurfaceCreated(holder)
        // Any view left from an earlier surface is detached and dropped before a new one is built
        // for this surface.
        glView?.detach()
        glView = null
        val finalView = WallpaperGLSurfaceView(this, context)
        glView = finalView
        val activityManager = service.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            ?: throw RuntimeException("Cannot get ActivityManager")

        val configurationInfo = activityManager.deviceConfigurationInfo
        val renderer: WallpaperRenderer
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 is GLES 3.0 and
        // 0x20000 is GLES 2.0. On SDK 22 and lower, GLES 2 is chosen even when GLES 3 is reported.
        if (configurationInfo.reqGlEsVersion >= 0x30000) {
            if (Build.VERSION.SDK_INT <= 22) {
                finalView.setEGLContextClientVersion(2)
                renderer = Gles2WallpaperRenderer(context)
            } else {
                finalView.setEGLContextClientVersion(3)
                renderer = Gles3WallpaperRenderer(context)
            }
        } else if (configurationInfo.reqGlEsVersion >= 0x20000) {
            finalView.setEGLContextClientVersion(2)
            renderer = Gles2WallpaperRenderer(context)
        } else {
            throw RuntimeException("Needs GLESv2 or higher")
        }
        this.renderer = renderer
        // Keeps the EGL context across onPause and onResume where the device allows it, so GL
        // resources can survive visibility toggles.
        finalView.preserveEGLContextOnPause = true
        finalView.setRenderer(renderer)
        finalView.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        // Gives the renderer the initial size from the surface frame before any onSurfaceChanged
        // call arrives.
        renderer.setSurfaceSize(holder.surfaceFrame.width(), holder.surfaceFrame.height())
        startVideo()
    }

    override fun onSurfaceDestroyed(holder: SurfaceHolder) {
        super.onSurfaceDestroyed(holder)
        releasePlayer()
        // glView is non-null here only if onSurfaceCreated ran for this surface.
        glView!!.detach()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Before the first surface is created the renderer is null, so visibility changes are
        // ignored.
        if (renderer == null) return
        if (visible) {
            glView!!.onResume()
            startVideo()
        } else {
            glView!!.onPause()
            releasePlayer()
        }
    }
}
