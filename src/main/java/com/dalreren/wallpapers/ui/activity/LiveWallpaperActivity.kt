/*
 * Previews one video wallpaper passed in through the intent and offers to download it or install
 * it as a live wallpaper. onCreate reads the WallpaperBean, wires the views to listener objects,
 * loads the favorite state off the main thread and starts the image loads. performAction gates
 * both actions: downloadWallpaper and setLiveWallpaper run directly once the wallpaper counts as
 * unlocked, and otherwise a reward-ad sheet is shown first. The mediaPlayer field is created by
 * playVideo, paused and resumed by the lifecycle callbacks, and released and nulled in onDestroy,
 * so every access checks it for null.
 */
package com.dalreren.wallpapers.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.ads.InterstitialAdManager
import app.ads.RewardVideoAdManager
import base.ChannelProvider
import app.wallpaper.handlers.DuplicateDownloadListener
import app.dialog.TextDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.wallpaper.handlers.BaseWallpaperActivity
import app.wallpaper.handlers.DialogActionListener
import app.wallpaper.handlers.DialogDismissListener
import app.wallpaper.handlers.LiveWallpaperClickListener
import app.wallpaper.handlers.LiveWallpaperFavoriteConsumer
import app.wallpaper.handlers.VideoPreparedListener
import app.wallpaper.handlers.VideoSurfaceListener
import app.wallpaper.handlers.WallpaperImageTarget
import app.wallpaper.handlers.WallpaperSaveTask
import loadmore.ClickDispatcher
import manager.TaskManager
import app.permission.PermissionUtils
import app.permission.ActivityUtils
import wallpapers.api.ApiClient
import androidx.lifecycle.ViewModelProvider
import android.text.TextUtils
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.schedulers.Schedulers
import task.WallpaperViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.util.ColorDrawables

import com.airbnb.lottie.LottieAnimationView
import com.dalreren.biuwallpapers.R
import com.dalreren.biuwallpapers.databinding.ActivityLiveWallpaperBinding
import com.dalreren.wallpapers.bean.Video
import com.dalreren.wallpapers.bean.WallpaperBean
import com.dalreren.wallpapers.dao.AppDatabase
import com.dalreren.wallpapers.service.VideoWallpaperService

import app.wallpaper.handlers.WallpaperFiles

open class LiveWallpaperActivity : BaseWallpaperActivity() {

    lateinit var binding: ActivityLiveWallpaperBinding
    lateinit var viewModel: WallpaperViewModel
    lateinit var wallpaper: WallpaperBean
    /**
     * Null until playVideo runs and again after onDestroy.
     */
    @JvmField
    var mediaPlayer: MediaPlayer? = null
    /**
     * Created only when the config enables reward ads.
     */
    @JvmField
    var rewardAd: RewardVideoAdManager? = null
    var interstitialAd: InterstitialAdManager? = null
    @JvmField
    var active: Boolean = true

    /**
     * setLiveWallpaper serializes this instance's width, height, rotation and localPath, and this
     * class never writes those fields itself.
     */
    @JvmField
    val video = Video()

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityLiveWallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        if (ChannelProvider.getConfig().isShowRewardAd) {
            rewardAd = RewardVideoAdManager()
            rewardAd!!.loadAd()
        }

        if (ChannelProvider.getConfig().isShowInterAd) {
            interstitialAd = InterstitialAdManager()
            interstitialAd!!.loadInterstitialAd(this)
        }

        viewModel = ViewModelProvider(this).get(WallpaperViewModel::class.java)
        // Throws if the "wallpaperBean" extra is missing, because the nullable result is cast to a
        // non-null type. Every later member relies on wallpaper being set here.
        wallpaper = intent.getParcelableExtra<WallpaperBean>("wallpaperBean") as WallpaperBean
        // The average color fills the preview until the real image arrives.
        binding.previewImage.setImageDrawable(ColorDrawables.createColorDrawable(wallpaper.avgColor))
        // Each clickable view gets its own LiveWallpaperClickListener carrying a distinct integer
        // from 0 to 5.
        binding.btnBack.setOnClickListener(LiveWallpaperClickListener(this, 0))
        binding.textureView.surfaceTextureListener = VideoSurfaceListener(this)
        binding.textureView.setOnClickListener(LiveWallpaperClickListener(this, 1))
        binding.btnShare.setOnClickListener(LiveWallpaperClickListener(this, 2))
        binding.btnDownload.setOnClickListener(LiveWallpaperClickListener(this, 3))
        binding.btnWallpaper.setOnClickListener(LiveWallpaperClickListener(this, 4))
        binding.btnFavorite.setOnClickListener(LiveWallpaperClickListener(this, 5))
        val wallpaperDao = AppDatabase.getInstance(this).wallpaperDao()
        // query the favorite state and hand it to the consumer
        val hasFavoriteSingle = wallpaperDao.findFavoriteById(wallpaper.id)
            .subscribeOn(Schedulers.io())
        // The DAO lookup runs on the IO scheduler, and its result is delivered on the main thread
        // to LiveWallpaperFavoriteConsumer.
        val observedSingle = hasFavoriteSingle.observeOn(
            AndroidSchedulers.mainThread()
        )
        observedSingle.doOnSuccess(
            LiveWallpaperFavoriteConsumer(this, 0)
        ).subscribe()
        binding.tvAuthorSource.text = wallpaper.source
        binding.tvAuthorName.text = wallpaper.authorName

        Glide.with(this@LiveWallpaperActivity).load("https://images.example/profile_image/${wallpaper.authorId}_profile_image.jpg")
            .placeholder(ColorDrawables.createColorDrawable(wallpaper.avgColor)).into(binding.tvAuthorPicture)
        // TextUtils.isEmpty is true for both null and "", so a missing author name hides the
        // source, name and avatar. INVISIBLE keeps their layout space, unlike GONE.
        if (TextUtils.isEmpty(wallpaper.authorName)) {
            binding.tvAuthorSource.visibility = View.INVISIBLE
            binding.tvAuthorName.visibility = View.INVISIBLE
            binding.tvAuthorPicture.visibility = View.INVISIBLE
        }
        val imageRequest = Glide.with(this@LiveWallpaperActivity).asBitmap()
            .load(ApiClient.imageUrl(wallpaper.id))
        imageRequest.into(WallpaperImageTarget(this, 2))
        // Runs on every onCreate, so a recreated activity logs "Open" and records history again.
        ChannelProvider.logEvent(wallpaper, "Open")
        recordHistory(wallpaper)
    }

    fun downloadWallpaper() {
        ChannelProvider.logEvent(wallpaper, "Download")
        var requestPermissions = PermissionUtils.asList(
            *arrayOf<String?>(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        )
        // Both storage permissions must be granted. If either is missing, the method only requests
        // them and returns, so the user has to start the download again.
        if (!PermissionUtils.isGranted(this, requestPermissions)) {
            WallpaperFiles.requestStoragePermission(this)
        } else {
            var fileName = wallpaper.id + ".mp4"
            // The alternative name adds the current milliseconds, so it always differs from the
            // existing file name. For example, id "abc" at 12345 ms gives "abc_12345.mp4".
            var newFileName = wallpaper.id + "_" + System.currentTimeMillis() + ".mp4"
            var textDialog = TextDialog(this)
            textDialog.title = "提醒！"
            textDialog.message = "壁纸已经存在，确定要重复下载吗？"
            textDialog.negativeText = "取消"
            textDialog.negativeListener = null
            textDialog.positiveText = "确定"
            textDialog.positiveListener = DuplicateDownloadListener(1, this, newFileName)
            var path = WallpaperFiles.videoDir() + "/" + fileName
            // An existing file under the plain name opens the confirmation dialog, whose positive
            // button gets the timestamped name. Otherwise WallpaperSaveTask saves under the plain
            // name on an IO thread.
            if (com.blankj.utilcode.util.FileUtils.isFileExists(path)) {
                textDialog.show()
            } else {
                com.blankj.utilcode.util.ThreadUtils.executeByIo(WallpaperSaveTask(this, fileName, 0))
            }
        }
    }

    fun setLiveWallpaper() {
        var video = video
        try {
            ChannelProvider.logEvent(wallpaper, "Download")
            // The video's dimensions, rotation and local path are stored as JSON under
            // "video_info_json" before the system chooser is launched.
            ActivityUtils.putString(
                "video_info_json",
                Video.toJSON(video.width, video.height, video.rotation, video.localPath)
            )
            // This intent asks the system to preview VideoWallpaperService as the live wallpaper.
            // Request code 10008 is matched in onActivityResult to show the success dialog.
            var intent = Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
            intent.putExtra(
                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                ComponentName(this, VideoWallpaperService::class.java)
            )
            // A failure to launch, such as an ActivityNotFoundException, is only printed, and no
            // dialog follows.
            try {
                this.startActivityForResult(intent, 10008)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.e("WallpaperDetail", "onConfigurationChanged")
    }

    override fun onDestroy() {
        super.onDestroy()
        TaskManager.getInstance().tasks.clear()
        Log.e("WallpaperDetail", "onDestroy")

        // reset then release frees the player. Nulling the field makes the null checks in onPause
        // and onResume skip it afterwards.
        mediaPlayer?.apply {
            reset()
            release()
            mediaPlayer = null
        }

        // The ad managers exist only if the config enabled them in onCreate, which is why the
        // calls are safe calls.
        rewardAd?.apply {
            rewardVideoAd.recycle()
        }

        interstitialAd?.apply {
            interstitialAd?.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only a player that is currently playing, and onResume restarts only one that is
        // not.
        if (mediaPlayer != null && mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mediaPlayer != null && mediaPlayer?.isPlaying == false) {
            mediaPlayer?.start()
        }
    }

    fun playVideo(localPath: String) {
        try {
            Log.e("player", wallpaper.id)
            var player: MediaPlayer = MediaPlayer()
            // The field is assigned before setup, so the lifecycle callbacks and onDestroy reach
            // this player as soon as it exists.
            this.mediaPlayer = player
            player.setDataSource(localPath)
            // The TextureView's surfaceTexture is wrapped in a Surface, so it must already be
            // available when this is called.
            player.setSurface(Surface(binding.textureView.surfaceTexture))
            player.setLooping(true)
            player.setVolume(0f, 0f)


            // Playback is muted and looped. prepareAsync prepares without blocking and hands the
            // prepared player to VideoPreparedListener, which gets the same path.
            player.setOnPreparedListener(VideoPreparedListener(this, localPath))
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun performAction(actionId: Int) {
        // The wallpaper counts as unlocked when any one of these holds: a stored flag keyed by its
        // id is true, reward ads are disabled in the config, or the bean reports itself unlocked.
        if (ActivityUtils.getBoolean(wallpaper.id, false) || !ChannelProvider.getConfig()
                .isShowRewardAd() || wallpaper.isUnlock()
        ) {
            // actionId 1 downloads, and every other value sets the live wallpaper.
            if (actionId == 1) {
                downloadWallpaper()
            } else {
                setLiveWallpaper()
            }
        } else {
            // In the locked case a bottom sheet offers the reward video. DialogActionListener
            // receives the sheet and the original actionId, and the cancel button gets a
            // DialogDismissListener.
            var feedbackDialog = BottomSheetDialog(this)
            var inflate: View = View.inflate(this, R.layout.dialog_layout_reward_ad, null)
            inflate.findViewById<View>(R.id.btn_reward_video)
                .setOnClickListener(DialogActionListener(this, feedbackDialog, actionId, 0))
            inflate.findViewById<View>(R.id.btn_cancel)
                .setOnClickListener(DialogDismissListener(feedbackDialog, 0))
            feedbackDialog.setContentView(inflate)
            feedbackDialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The dialog appears only on a successful return from the chooser started with 10008. A
        // cancelled result shows nothing.
        if (requestCode == 10008 && resultCode == Activity.RESULT_OK) {
            val inflate = View.inflate(this, R.layout.dialog_set_wallpaper_loading, null)
            val ivDone: View = inflate.findViewById(R.id.iv_done)
            val btnOk: View = inflate.findViewById(R.id.btn_ok)
            val title: TextView = inflate.findViewById(R.id.title)
            val message: TextView = inflate.findViewById(R.id.message)
            val loadView: LottieAnimationView = inflate.findViewById(R.id.load_view)
            // The loading layout is reused in its finished state: the done icon, OK button and
            // message are shown, and the Lottie loader is hidden.
            ivDone.visibility = View.VISIBLE
            btnOk.visibility = View.VISIBLE
            loadView.visibility = View.GONE
            message.visibility = View.VISIBLE
            title.setText(R.string.set_done_wallpaper)
            val builder = AlertDialog.Builder(this, R.style.MyAlertButton)
            builder.setView(inflate)
            val dialog: Dialog = builder.create()
            btnOk.setOnClickListener(ClickDispatcher(5, dialog))
            val dialogWindow: Window = dialog.window as Window
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // is visible.
            dialogWindow.setBackgroundDrawable(ColorDrawable(0))
            // The dialog closes with the back key, a touch outside it, or the OK button's
            // ClickDispatcher.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }
}
