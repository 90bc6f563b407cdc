/*
 * Shows one wallpaper full screen and lets the user download it, set it as a wallpaper, adjust its
 * blur, brightness and saturation, and mark it as a favorite. onCreate binds the layout by hand
 * and builds the progress dialog. It wires numbered click listeners that call back into this
 * activity, loads the bitmap with Glide and loads ads when the channel enables them. Download and
 * set actions pass through performAction, which may first show a reward-ad sheet, then reach
 * downloadWallpaper or showSetDialog. onModeSelected shows the progress dialog and runs the set
 * task on an IO thread, and the view model's wallpaperState LiveData drives that dialog through
 * its observer.
 */
package com.dalreren.wallpapers.ui.activity

import android.Manifest
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.king.view.circleprogressview.CircleProgressView
import com.dalreren.biuwallpapers.R
import com.dalreren.wallpapers.bean.WallpaperBean
import com.dalreren.wallpapers.dao.AppDatabase
import com.dalreren.wallpapers.ui.widget.EffectImageView
import com.dalreren.wallpapers.ui.widget.NiceImageView
import com.dalreren.wallpapers.ui.widget.blurView.RealtimeBlurView
import app.ads.InterstitialAdManager
import app.ads.RewardVideoAdManager
import base.ChannelProvider
import app.wallpaper.handlers.DuplicateDownloadListener
import databinding.WallpaperBinding
import app.dialog.TextDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.wallpaper.handlers.BaseWallpaperActivity
import app.wallpaper.handlers.BlurSeekBarListener
import app.wallpaper.handlers.DialogActionListener
import app.wallpaper.handlers.DialogDismissListener
import app.wallpaper.handlers.ModeSelectClickListener
import app.wallpaper.handlers.StaticFavoriteConsumer
import app.wallpaper.handlers.StaticWallpaperClickListener
import app.wallpaper.handlers.WallpaperImageTarget
import app.wallpaper.handlers.WallpaperSaveTask
import app.wallpaper.handlers.WallpaperSetStateObserver
import manager.TaskManager
import app.permission.ActivityUtils
import app.permission.PermissionUtils
import app.wallpaper.handlers.WallpaperFiles
import wallpapers.api.ApiClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import android.text.TextUtils
import app.wallpaper.task.WallpaperDetailViewModel
import app.wallpaper.task.WallpaperSetTask
import app.util.ColorDrawables

class StaticWallpaperActivity : BaseWallpaperActivity() {

    /**
     * Built by hand in onCreate from views looked up one by one; being lateinit, any access before
     * that assignment throws.
     */
    lateinit var binding: WallpaperBinding

    //dialog
    lateinit var viewModel: WallpaperDetailViewModel
    @JvmField
    var dialog: AlertDialog? = null

    //data
    lateinit var wallpaper: WallpaperBean
    /**
     * Created only when the channel shows reward ads and the wallpaper is not unlocked, otherwise
     * null; onDestroy recycles its ad.
     */
    @JvmField
    var rewardAd: RewardVideoAdManager? = null
    /**
     * Created only when interstitial ads are on and the wallpaper is unlocked; because the reward
     * manager needs the opposite unlock state, at most one of the two ad managers is non-null.
     */
    var interstitialManager: InterstitialAdManager? = null

    //status
    var mode = 1 //0：设置桌面壁纸，1：设置锁屏壁纸 2：全都要
    /**
     * Starts at zero and is read by onModeSelected as the blur strength; the effect seek bar set
     * up in onCreate runs from 0 to 255.
     */
    @JvmField
    var blurProgress = 0
    /**
     * Saturation and brightness both start at 127, close to the middle of the seek bar's 0 to 255
     * range.
     */
    @JvmField
    var saturationProgress = 127
    @JvmField
    var brightnessProgress = 127
    @JvmField
    var active = true
    @JvmField
    var effectMode = 1

    /**
     * INITIAL_FLAG seeds the view model's wallpaperState the first time this activity creates it.
     */
    companion object {
        const val INITIAL_FLAG = 0
        const val DEFAULT_MODE = 0
        const val MODE_SCREEN = 0
    }

    /**
     * 下载壁纸
     */
    fun downloadWallpaper() {
        // The event is recorded before the permission check, so attempts made without storage
        // permission are counted too.
        ChannelProvider.recordEvent(wallpaper, "Download")

        // Both read and write storage permissions must be granted; otherwise only the permission
        // request runs and nothing is saved in this call.
        val isGranted = PermissionUtils.isGranted(this@StaticWallpaperActivity,
            PermissionUtils.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ))
        if (!isGranted) {
            WallpaperFiles.requestStoragePermission(this@StaticWallpaperActivity)
        } else {
            // fileName is the plain name checked on disk; newFileName adds the current millisecond
            // time, so id "abc" at time 123 gives "abc_123.jpg" and a repeated download gets its
            // own file.
            val fileName = wallpaper.id + ".jpg"
            val newFileName = wallpaper.id + '_' + System.currentTimeMillis() + ".jpg"
            // The confirmation dialog is built on every call but shown only when the plain-named
            // file already exists; confirming hands newFileName to DuplicateDownloadListener.
            val tipsDialog = TextDialog(this@StaticWallpaperActivity)
            tipsDialog.title = "提醒！"
            tipsDialog.message = "壁纸已经存在，确定要重复下载吗？"
            tipsDialog.negativeText = "取消"
            tipsDialog.negativeListener = null
            tipsDialog.positiveText = "确定"
            tipsDialog.positiveListener = DuplicateDownloadListener(2, this@StaticWallpaperActivity, newFileName)
            // When no file with the plain name is in WallpaperFiles.imageDir(), WallpaperSaveTask
            // saves under that name on the IO thread pool without asking.
            if (com.blankj.utilcode.util.FileUtils.isFileExists(WallpaperFiles.imageDir() + "/" + fileName)) {
                tipsDialog.show()
            }else{
                com.blankj.utilcode.util.ThreadUtils.executeByIo(WallpaperSaveTask(this@StaticWallpaperActivity, fileName, 1))
            }
        }
    }

    /**
     * 显示设置壁纸选择对话框
     */
    fun showSetDialog() {
        // Records the same "Download" event name as downloadWallpaper, so both actions count under
        // one event.
        ChannelProvider.recordEvent(wallpaper,"Download")
        val view = View.inflate(this@StaticWallpaperActivity, R.layout.dialog_set_wallpaper, null)
        val builder = AlertDialog.Builder(this@StaticWallpaperActivity, R.style.MyAlertButton)
        builder.setView(view)
        // This local dialog shadows the progress dialog field, which stays untouched here.
        val dialog = builder.create()
        dialog.show()
        // The window background is cleared after show so only the inflated layout's own background
        // is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Each button passes its target number and this dialog to ModeSelectClickListener: home 0,
        // lock 1, both 2, matching the order noted on the mode field.
        view.findViewById<View>(R.id.btn_home_wallpaper)
            .setOnClickListener(ModeSelectClickListener(this,  dialog, 0))
        view.findViewById<View>(R.id.btn_lock_wallpaper)
            .setOnClickListener(ModeSelectClickListener(this,  dialog, 1))
        view.findViewById<View>(R.id.btn_both_wallpaper)
            .setOnClickListener(ModeSelectClickListener(this,  dialog, 2))
    }

    /**
     * Hides the loading indicators and reveals the four action buttons before starting the load,
     * so the buttons stay visible even when an exception thrown here is only printed. The load
     * goes into a WallpaperImageTarget with 1, while onCreate uses 0.
     */
    fun loadImage(url: String) {
        try {
            binding.loadingTitle.visibility = View.GONE
            binding.loadingProgress.visibility = View.GONE
            binding.btnDownload.visibility = View.VISIBLE
            binding.btnWallpaper.visibility = View.VISIBLE
            binding.btnAdjust.visibility = View.VISIBLE
            binding.btnFavorite.visibility = View.VISIBLE
            val builder = Glide.with(this).asBitmap().load(url)
            builder.into(WallpaperImageTarget(this, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置效果
     */
    fun onModeSelected(mode: Int) {
        // A configuration change in progress is only logged; the set still goes ahead.
        if (this.isChangingConfigurations) {
            Log.e("WallpaperDetail","isChangingConfigurations")
        }
        // Needs the progress dialog from onCreate, since !! throws if it is null.
        dialog!!.show()
        val effectImageView = binding.hdImageView
        // Blur strength is blurProgress as a float, so 40 becomes 40.0f. The image view and the
        // horizontal scroll offset are read here on the main thread before the work moves to the
        // IO thread.
        val strength = blurProgress.toFloat()
        val scrollX = binding.scrollView.scrollX
        // Setting state 1 before the task starts lets the observer update the progress dialog
        // before any work on the IO thread.
        viewModel.wallpaperState.value = 1
        // The task gets the mode parameter, not the mode field, together with the view model it
        // can report through.
        com.blankj.utilcode.util.ThreadUtils.executeByIo(WallpaperSetTask(viewModel, strength, effectImageView, scrollX, mode))
    }

    /**
     * Here mode picks the action: 1 downloads and any other value opens the set dialog. The
     * reward-ad sheet takes over only when ActivityUtils reports the id as locked, the channel
     * shows reward ads and the bean itself is not unlocked.
     */
    fun performAction(mode: Int) {
        if (!ActivityUtils.isUnlocked(wallpaper.id, false) &&
            ChannelProvider.get().isShowRewardAd && !wallpaper.isUnlock) {
            // The sheet hands mode on to DialogActionListener so the requested action can follow
            // the ad; cancel only goes to DialogDismissListener.
            val dialog = BottomSheetDialog(this@StaticWallpaperActivity)
            val view = View.inflate(this@StaticWallpaperActivity, R.layout.dialog_layout_reward_ad, null)
            dialog.apply {
                view.findViewById<View>(R.id.btn_reward_video)
                    .setOnClickListener(DialogActionListener(this@StaticWallpaperActivity, dialog, mode, 1))
                view.findViewById<View>(R.id.btn_cancel)
                    .setOnClickListener(DialogDismissListener(dialog, 1))
                setContentView(view)
            }
            dialog.show()
        }else if(mode == 1){
            downloadWallpaper()
        }else{
            showSetDialog()
        }
    }

    /**
     * Calls super and only logs.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.e("WallpaperDetail","onConfigurationChanged")
    }

    /**
     * Each required view is looked up in the inflated root; a missing one makes missingView throw
     * a NullPointerException naming the resource.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        //绑定布局中的视图，缺少任一视图时抛出异常
        val rootView = layoutInflater.inflate(R.layout.activity_wallpaper, null, false)
        // Returning Nothing lets missingView sit on the right of ?:, so every looked-up val is
        // non-null.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val blurImageView = ViewBindings.findChildViewById<View>(rootView, R.id.blurImageView) as RealtimeBlurView?
            ?: missingView(R.id.blurImageView)
        val btnAdjust = ViewBindings.findChildViewById<View>(rootView, R.id.btn_adjust) as LinearLayout?
            ?: missingView(R.id.btn_adjust)
        val btnBack = ViewBindings.findChildViewById<View>(rootView, R.id.btn_back) as AppCompatImageView?
            ?: missingView(R.id.btn_back)
        val btnBlur = ViewBindings.findChildViewById<View>(rootView, R.id.btn_blur) as LinearLayout?
            ?: missingView(R.id.btn_blur)
        val btnBrightness = ViewBindings.findChildViewById<View>(rootView, R.id.btn_brightness) as LinearLayout?
            ?: missingView(R.id.btn_brightness)
        val btnDownload = ViewBindings.findChildViewById<View>(rootView, R.id.btn_download) as LinearLayout?
            ?: missingView(R.id.btn_download)
        val btnEditDone = ViewBindings.findChildViewById<View>(rootView, R.id.btn_edit_done) as AppCompatImageView?
            ?: missingView(R.id.btn_edit_done)
        val btnEditReset = ViewBindings.findChildViewById<View>(rootView, R.id.btn_edit_reset) as AppCompatImageView?
            ?: missingView(R.id.btn_edit_reset)
        val btnFavorite = ViewBindings.findChildViewById<View>(rootView, R.id.btn_favorite) as LinearLayout?
            ?: missingView(R.id.btn_favorite)
        val btnReset = ViewBindings.findChildViewById<View>(rootView, R.id.btn_reset) as TextView?
            ?: missingView(R.id.btn_reset)
        val btnSaturation = ViewBindings.findChildViewById<View>(rootView, R.id.btn_saturation) as RelativeLayout?
            ?: missingView(R.id.btn_saturation)
        val btnShare = ViewBindings.findChildViewById<View>(rootView, R.id.btn_share) as AppCompatImageView?
            ?: missingView(R.id.btn_share)
        val btnWallpaper = ViewBindings.findChildViewById<View>(rootView, R.id.btn_wallpaper) as LinearLayout?
            ?: missingView(R.id.btn_wallpaper)
        val editSeekbar = ViewBindings.findChildViewById<View>(rootView, R.id.edit_seekbar) as AppCompatSeekBar?
            ?: missingView(R.id.edit_seekbar)
        val effectImageView = ViewBindings.findChildViewById<View>(rootView, R.id.effect_image_view) as EffectImageView?
            ?: missingView(R.id.effect_image_view)
        val ivBlur = ViewBindings.findChildViewById<View>(rootView, R.id.iv_blur) as AppCompatImageView?
            ?: missingView(R.id.iv_blur)
        val ivBrightness = ViewBindings.findChildViewById<View>(rootView, R.id.iv_brightness) as AppCompatImageView?
            ?: missingView(R.id.iv_brightness)
        val ivFavorite = ViewBindings.findChildViewById<View>(rootView, R.id.iv_favorite) as AppCompatImageView?
            ?: missingView(R.id.iv_favorite)
        val ivSaturation = ViewBindings.findChildViewById<View>(rootView, R.id.iv_saturation) as AppCompatImageView?
            ?: missingView(R.id.iv_saturation)
        // Looked up only to require the view's presence; the result is discarded because it is not
        // passed to the binding.
        ViewBindings.findChildViewById<View>(rootView, R.id.layout_bottom) as RelativeLayout?
            ?: missingView(R.id.layout_bottom)
        val layoutBottomAdjust = ViewBindings.findChildViewById<View>(rootView, R.id.layout_bottom_adjust) as ConstraintLayout?
            ?: missingView(R.id.layout_bottom_adjust)
        val layoutBottomTools = ViewBindings.findChildViewById<View>(rootView, R.id.layout_bottom_tools) as ConstraintLayout?
            ?: missingView(R.id.layout_bottom_tools)
        ViewBindings.findChildViewById<View>(rootView, R.id.layout_loading) as FrameLayout?
            ?: missingView(R.id.layout_loading)
        ViewBindings.findChildViewById<View>(rootView, R.id.layout_top_toolbar) as RelativeLayout?
            ?: missingView(R.id.layout_top_toolbar)
        val loadingAnime = ViewBindings.findChildViewById<View>(rootView, R.id.loading_anime) as LottieAnimationView?
            ?: missingView(R.id.loading_anime)
        val loadingProgress = ViewBindings.findChildViewById<View>(rootView, R.id.loading_progress) as CircleProgressView?
            ?: missingView(R.id.loading_progress)
        val loadingTitle = ViewBindings.findChildViewById<View>(rootView, R.id.loading_title) as TextView?
            ?: missingView(R.id.loading_title)
        val photoPreview = ViewBindings.findChildViewById<View>(rootView, R.id.photo_preview) as ImageView?
            ?: missingView(R.id.photo_preview)
        val scrollView = ViewBindings.findChildViewById<View>(rootView, R.id.scroll_view) as HorizontalScrollView?
            ?: missingView(R.id.scroll_view)
        val tvAuthorName = ViewBindings.findChildViewById<View>(rootView, R.id.tv_author_name) as AppCompatTextView?
            ?: missingView(R.id.tv_author_name)
        val tvAuthorPicture = ViewBindings.findChildViewById<View>(rootView, R.id.tv_author_picture) as NiceImageView?
            ?: missingView(R.id.tv_author_picture)
        val tvAuthorSource = ViewBindings.findChildViewById<View>(rootView, R.id.tv_author_source) as AppCompatTextView?
            ?: missingView(R.id.tv_author_source)
        val tvBlur = ViewBindings.findChildViewById<View>(rootView, R.id.tv_blur) as TextView?
            ?: missingView(R.id.tv_blur)
        val tvBrightness = ViewBindings.findChildViewById<View>(rootView, R.id.tv_brightness) as TextView?
            ?: missingView(R.id.tv_brightness)
        val tvSaturation = ViewBindings.findChildViewById<View>(rootView, R.id.tv_saturation) as TextView?
            ?: missingView(R.id.tv_saturation)

        // Arguments are positional, so their order must match the WallpaperBinding constructor.
        // The root is cast to RelativeLayout, which throws if the layout's root is of another
        // type.
        binding = WallpaperBinding(rootView as RelativeLayout, blurImageView, btnAdjust, btnBack,
            btnBlur, btnBrightness, btnDownload, btnEditDone, btnEditReset,
            btnFavorite, btnReset, btnSaturation, btnShare, btnWallpaper,
            editSeekbar, effectImageView, ivBlur, ivBrightness, ivFavorite,
            ivSaturation, layoutBottomAdjust, layoutBottomTools, loadingAnime,
            loadingProgress, loadingTitle, photoPreview, scrollView, tvAuthorName,
            tvAuthorPicture, tvAuthorSource, tvBlur, tvBrightness, tvSaturation)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        // Views of the progress dialog are captured here so the state observer can switch them as
        // wallpaperState changes.
        val view = View.inflate(this, R.layout.dialog_set_wallpaper_loading, null)
        val ivDone = view.findViewById<View>(R.id.iv_done)
        val btnOk = view.findViewById<View>(R.id.btn_ok)
        val titleView = view.findViewById<TextView>(R.id.title)
        val loadView = view.findViewById<LottieAnimationView>(R.id.load_view)
        // StaticWallpaperClickListener uses one code per view: back 0, share 1, image 2, favorite
        // 3, download 4, set 5, this OK button 6, reset 7, adjust 8, edit done 9, edit reset 10,
        // blur 11, brightness 12, saturation 13.
        btnOk.setOnClickListener(StaticWallpaperClickListener(this, 6))
        dialog = AlertDialog.Builder(this,  R.style.MyAlertButton)
            .setView(view).create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The view model is kept across configuration changes, so wallpaperState is created and
        // set to INITIAL_FLAG only when missing, and a recreated activity keeps the last state.
        viewModel = ViewModelProvider(this).get(WallpaperDetailViewModel::class.java)
        if (viewModel.wallpaperState == null) {
            viewModel.wallpaperState = MutableLiveData()
            viewModel.wallpaperState.value = INITIAL_FLAG
        }
        // Bound to this activity's lifecycle, so updates reach the observer only while the
        // activity is active.
        viewModel.wallpaperState.observe(this, WallpaperSetStateObserver(this,
            ivDone, btnOk, loadView, titleView))

        // The starting intent must carry a "wallpaperBean" extra; without it !! throws and
        // creation fails.
        wallpaper = intent.getParcelableExtra<WallpaperBean>("wallpaperBean")!!

        // The wallpaper's average color fills the preview until the full bitmap arrives.
        binding.previewImage.setImageDrawable(ColorDrawables.createColorDrawable(wallpaper.avgColor))

        binding.btnBack.setOnClickListener(StaticWallpaperClickListener(this, 0))
        binding.btnShare.setOnClickListener(StaticWallpaperClickListener(this, 1))
        binding.hdImageView.setOnClickListener(StaticWallpaperClickListener(this, 2))
        binding.btnFavorite.setOnClickListener(StaticWallpaperClickListener(this, 3))

        //底部工具栏
        binding.btnDownload.setOnClickListener(StaticWallpaperClickListener(this, 4))
        binding.btnWallpaper.setOnClickListener(StaticWallpaperClickListener(this, 5))
        // The favorite lookup runs on the IO scheduler, and its result reaches
        // StaticFavoriteConsumer on the main thread.
        AppDatabase.getInstance(this).wallpaperDao().findFavoriteByWallpaperId(wallpaper.id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(StaticFavoriteConsumer(this, 0))
            .subscribe()
        binding.resetButton.setOnClickListener(StaticWallpaperClickListener(this, 7))
        binding.btnAdjust.setOnClickListener(StaticWallpaperClickListener(this, 8))

        //编辑模块
        binding.btnEditDone.setOnClickListener(StaticWallpaperClickListener(this, 9))
        binding.btnEditReset.setOnClickListener(StaticWallpaperClickListener(this, 10))
        // The 0 to 255 range bounds every effect progress, including the starting values of the
        // three progress fields.
        binding.effectSeekBar.max = 255
        binding.effectSeekBar.setOnSeekBarChangeListener(BlurSeekBarListener(this))
        binding.btnBlur.setOnClickListener(StaticWallpaperClickListener(this, 11))
        binding.btnBrightness.setOnClickListener(StaticWallpaperClickListener(this, 12))
        binding.btnSaturation.setOnClickListener(StaticWallpaperClickListener(this, 13))
        binding.tvAuthorSource.text = wallpaper.source
        binding.tvAuthorName.text = wallpaper.authorName
        (Glide.with(this).load("https://assets.example/profile_image/" + wallpaper.authorId + "_profile_image.jpg")
            .placeholder(ColorDrawables.createColorDrawable(wallpaper.avgColor))).into(binding.tvAuthorPicture)
        // TextUtils.isEmpty is true for both null and empty names. The three author views become
        // INVISIBLE rather than GONE, so they keep their layout space.
        if (TextUtils.isEmpty(wallpaper.authorName)) {
            binding.tvAuthorSource.visibility = View.INVISIBLE
            binding.tvAuthorName.visibility = View.INVISIBLE
            binding.tvAuthorPicture.visibility = View.INVISIBLE
        }

        // The full image loads into a WallpaperImageTarget with 0, while the later loadImage call
        // uses 1.
        val builder = Glide.with(this).asBitmap()
            .load(ApiClient.imageUrl(wallpaper.id))
        builder.into(WallpaperImageTarget(this, 0))

        // Open and history are recorded on every onCreate, including recreation after a
        // configuration change.
        ChannelProvider.recordEvent(wallpaper,"Open")
        recordHistory(wallpaper)
        // The two unlock conditions are opposite, so a wallpaper loads either a reward ad or an
        // interstitial ad, never both.
        if (ChannelProvider.get().isShowRewardAd && !wallpaper.isUnlock) {
            rewardAd = RewardVideoAdManager().apply {
                loadAd()
            }
        }
        if (ChannelProvider.get().isShowInterAd && wallpaper.isUnlock) {
            interstitialManager = InterstitialAdManager().apply {
                loadInterstitialAd(this@StaticWallpaperActivity)
            }
        }
    }

    /**
     * Clears every task held by the TaskManager singleton, not only this activity's.
     */
    public override fun onDestroy() {
        super.onDestroy()
        TaskManager.getInstance().tasks.clear()
        Log.e("WallpaperDetail","onDestroy")
        // Dismissing the progress dialog here keeps it from outliving the activity's window.
        if (dialog != null) {
            dialog!!.dismiss()
        }
        rewardAd?.let { it.rewardVideoAd!!.recycle() }
        interstitialManager?.interstitialAd?.destroy()
    }
}
