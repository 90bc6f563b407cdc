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
import com.bumptech.glide.b_2
import com.king.view.circleprogressview.CircleProgressView
import com.dalreren.biuwallpapers.R
import com.dalreren.wallpapers.bean.WallpaperBean
import com.dalreren.wallpapers.dao.AppDatabase
import com.dalreren.wallpapers.ui.widget.EffectImageView
import com.dalreren.wallpapers.ui.widget.NiceImageView
import com.dalreren.wallpapers.ui.widget.blurView.RealtimeBlurView
import app.ads.InterstitialAdManager
import app.ads.RewardVideoAdManager
import channel.ChannelProvider
import channel.SaveDuplicateListener
import databinding.WallpaperBinding
import app.dialog.TextDialog
import feedback.FeedbackDialog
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
import permission.PermissionChecker
import app.permission.PermissionUtils
import schedulers.ThreadSchedulers
import app.wallpaper.task.WallpaperDetailViewModel
import app.wallpaper.task.WallpaperSetTask
import app.util.ColorDrawables

class StaticWallpaperActivity : BaseWallpaperActivity() {

    lateinit var binding: WallpaperBinding

    //dialog
    lateinit var viewModel: WallpaperDetailViewModel
    var loadingDialog: AlertDialog? = null

    //data
    lateinit var wallpaper: WallpaperBean
    var rewardManager: RewardVideoAdManager? = null
    var interstitialManager: InterstitialAdManager? = null

    //status
    var mode = 1 //0：设置桌面壁纸，1：设置锁屏壁纸 2：全都要
    /**
     * Effect strength starts at 0, meaning no effect until the seek bar moves.
     */
    var effectStrength = 0
    var saturation = 127
    var brightness = 127
    var showOriginal = true

    companion object {
        const val INITIAL_FLAG = 0
    }

    /**
     * 下载壁纸
     */
    fun downloadWallpaper() {
        ChannelProvider.recordEvent(wallpaper, "Download")

        val isGranted = PermissionChecker.check(this@StaticWallpaperActivity,
            PermissionUtils.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ))
        if (!isGranted) {
            kotlin.jvm.internal.m.J(this@StaticWallpaperActivity)
        } else {
            // The existence check uses the plain "<id>.jpg" name.
            val fileName = wallpaper.id + ".jpg"
            // A confirmed duplicate is saved under a new name instead of overwriting, e.g. id
            // "abc" at 1234 ms gives "abc_1234.jpg".
            val newFileName = wallpaper.id + '_' + System.currentTimeMillis() + ".jpg"
            // The dialog is built on every call but shown only when the file already exists.
            val tipsDialog = TextDialog(this@StaticWallpaperActivity)
            tipsDialog.title = "提醒！"
            tipsDialog.message = "壁纸已经存在，确定要重复下载吗？"
            tipsDialog.negativeText = "取消"
            tipsDialog.negativeListener = null
            tipsDialog.positiveText = "确定"
            tipsDialog.positiveListener = SaveDuplicateListener(2, this@StaticWallpaperActivity, newFileName)
            // No existing file means the save starts at once with the plain name.
            if (com.blankj.utilcode.util.c_2.g(kotlin.jvm.internal.m.r() + "/" + fileName)) {
                tipsDialog.show()
            }else{
                com.blankj.utilcode.util.p_2.a(WallpaperSaveTask(this@StaticWallpaperActivity, fileName, 1))
            }
        }
    }

    /**
     * 显示设置壁纸选择对话框
     */
    fun showSetDialog() {
        // Choosing to set the wallpaper is recorded under the same "Download" event name as a
        // download.
        ChannelProvider.recordEvent(wallpaper,"Download")
        val view = View.inflate(this@StaticWallpaperActivity, R.layout.dialog_set_wallpaper, null)
        val builder = AlertDialog.Builder(this@StaticWallpaperActivity, R.style.MyAlertButton)
        builder.setView(view)
        val dialog = builder.create()
        dialog.show()
        // Cleared after show() so only the inflated layout's own background is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<View>(R.id.btn_home_wallpaper)
            .setOnClickListener(ModeSelectClickListener(this,  dialog, 0))
        view.findViewById<View>(R.id.btn_lock_wallpaper)
            .setOnClickListener(ModeSelectClickListener(this,  dialog, 1))
        view.findViewById<View>(R.id.btn_both_wallpaper)
            .setOnClickListener(ModeSelectClickListener(this,  dialog, 2))
    }

    fun loadImage(url: String) {
        try {
            // Hides the loading indicators and reveals the action buttons before the request
            // starts, so they are visible even if loading then fails.
            binding.loadingTitle.visibility = View.GONE
            binding.loadingProgress.visibility = View.GONE
            binding.btnDownload.visibility = View.VISIBLE
            binding.btnWallpaper.visibility = View.VISIBLE
            binding.btnAdjust.visibility = View.VISIBLE
            binding.btnFavorite.visibility = View.VISIBLE
            val builder = b_2.c(this).g(this).a().A(url)
            // Errors in starting the load are only printed; the buttons stay visible.
            builder.y(WallpaperImageTarget(this, 1), builder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置效果
     */
    fun applyEffect(mode: Int) {
        // Only logged; the effect task still starts during a configuration change.
        if (this.isChangingConfigurations) {
            Log.e("WallpaperDetail","isChangingConfigurations")
        }
        // Needs the dialog built in onCreate; a call before onCreate has finished would throw.
        loadingDialog!!.show()
        val effectImageView = binding.effectImageView
        val strength = effectStrength.toFloat()
        // The scroll offset is read here on the main thread and passed by value, so the task gets
        // the position at the moment of the tap.
        val scrollX = binding.scrollView.scrollX
        // Setting the state to 1 before the task starts lets the observer switch the loading
        // dialog into its in-progress look first.
        viewModel.wallpaperState.value = 1
        com.blankj.utilcode.util.p_2.a(WallpaperSetTask(viewModel, strength, effectImageView, scrollX, mode))
    }

    fun setWallpaper(mode: Int) {
        // The reward dialog appears only when all three hold: not unlocked locally, the channel
        // shows reward ads, and the wallpaper itself is locked. The chosen mode is passed on so
        // the action can continue after the ad.
        if (!ActivityUtils.isUnlocked(wallpaper.id, false) &&
            ChannelProvider.get().isShowRewardAd && !wallpaper.isUnlock) {
            val dialog = FeedbackDialog(this@StaticWallpaperActivity)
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.e("WallpaperDetail","onConfigurationChanged")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        //绑定布局中的视图，缺少任一视图时抛出异常
        val rootView = layoutInflater.inflate(R.layout.activity_wallpaper, null, false)
        // Every view the binding needs is required; a layout without one fails here with the
        // resource name in the message instead of failing later on use.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val blurImageView = com.bumptech.glide.d_2.p(R.id.blurImageView, rootView) as RealtimeBlurView?
            ?: missingView(R.id.blurImageView)
        val btnAdjust = com.bumptech.glide.d_2.p(R.id.btn_adjust, rootView) as LinearLayout?
            ?: missingView(R.id.btn_adjust)
        val btnBack = com.bumptech.glide.d_2.p(R.id.btn_back, rootView) as AppCompatImageView?
            ?: missingView(R.id.btn_back)
        val btnBlur = com.bumptech.glide.d_2.p(R.id.btn_blur, rootView) as LinearLayout?
            ?: missingView(R.id.btn_blur)
        val btnBrightness = com.bumptech.glide.d_2.p(R.id.btn_brightness, rootView) as LinearLayout?
            ?: missingView(R.id.btn_brightness)
        val btnDownload = com.bumptech.glide.d_2.p(R.id.btn_download, rootView) as LinearLayout?
            ?: missingView(R.id.btn_download)
        val btnEditDone = com.bumptech.glide.d_2.p(R.id.btn_edit_done, rootView) as AppCompatImageView?
            ?: missingView(R.id.btn_edit_done)
        val btnEditReset = com.bumptech.glide.d_2.p(R.id.btn_edit_reset, rootView) as AppCompatImageView?
            ?: missingView(R.id.btn_edit_reset)
        val btnFavorite = com.bumptech.glide.d_2.p(R.id.btn_favorite, rootView) as LinearLayout?
            ?: missingView(R.id.btn_favorite)
        val btnReset = com.bumptech.glide.d_2.p(R.id.btn_reset, rootView) as TextView?
            ?: missingView(R.id.btn_reset)
        val btnSaturation = com.bumptech.glide.d_2.p(R.id.btn_saturation, rootView) as RelativeLayout?
            ?: missingView(R.id.btn_saturation)
        val btnShare = com.bumptech.glide.d_2.p(R.id.btn_share, rootView) as AppCompatImageView?
            ?: missingView(R.id.btn_share)
        val btnWallpaper = com.bumptech.glide.d_2.p(R.id.btn_wallpaper, rootView) as LinearLayout?
            ?: missingView(R.id.btn_wallpaper)
        val editSeekbar = com.bumptech.glide.d_2.p(R.id.edit_seekbar, rootView) as AppCompatSeekBar?
            ?: missingView(R.id.edit_seekbar)
        val effectImageView = com.bumptech.glide.d_2.p(R.id.effect_image_view, rootView) as EffectImageView?
            ?: missingView(R.id.effect_image_view)
        val ivBlur = com.bumptech.glide.d_2.p(R.id.iv_blur, rootView) as AppCompatImageView?
            ?: missingView(R.id.iv_blur)
        val ivBrightness = com.bumptech.glide.d_2.p(R.id.iv_brightness, rootView) as AppCompatImageView?
            ?: missingView(R.id.iv_brightness)
        val ivFavorite = com.bumptech.glide.d_2.p(R.id.iv_favorite, rootView) as AppCompatImageView?
            ?: missingView(R.id.iv_favorite)
        val ivSaturation = com.bumptech.glide.d_2.p(R.id.iv_saturation, rootView) as AppCompatImageView?
            ?: missingView(R.id.iv_saturation)
        // Only checked for presence; the binding takes no reference to this view.
        com.bumptech.glide.d_2.p(R.id.layout_bottom, rootView) as RelativeLayout?
            ?: missingView(R.id.layout_bottom)
        val layoutBottomAdjust = com.bumptech.glide.d_2.p(R.id.layout_bottom_adjust, rootView) as ConstraintLayout?
            ?: missingView(R.id.layout_bottom_adjust)
        val layoutBottomTools = com.bumptech.glide.d_2.p(R.id.layout_bottom_tools, rootView) as ConstraintLayout?
            ?: missingView(R.id.layout_bottom_tools)
        com.bumptech.glide.d_2.p(R.id.layout_loading, rootView) as FrameLayout?
            ?: missingView(R.id.layout_loading)
        com.bumptech.glide.d_2.p(R.id.layout_top_toolbar, rootView) as RelativeLayout?
            ?: missingView(R.id.layout_top_toolbar)
        val loadingAnime = com.bumptech.glide.d_2.p(R.id.loading_anime, rootView) as LottieAnimationView?
            ?: missingView(R.id.loading_anime)
        val loadingProgress = com.bumptech.glide.d_2.p(com.miui.zeus.mimo.sdk.R.id.loading_progress, rootView) as CircleProgressView?
            ?: missingView(com.miui.zeus.mimo.sdk.R.id.loading_progress)
        val loadingTitle = com.bumptech.glide.d_2.p(R.id.loading_title, rootView) as TextView?
            ?: missingView(R.id.loading_title)
        val photoPreview = com.bumptech.glide.d_2.p(R.id.photo_preview, rootView) as ImageView?
            ?: missingView(R.id.photo_preview)
        val scrollView = com.bumptech.glide.d_2.p(R.id.scroll_view, rootView) as HorizontalScrollView?
            ?: missingView(R.id.scroll_view)
        val tvAuthorName = com.bumptech.glide.d_2.p(R.id.tv_author_name, rootView) as AppCompatTextView?
            ?: missingView(R.id.tv_author_name)
        val tvAuthorPicture = com.bumptech.glide.d_2.p(R.id.tv_author_picture, rootView) as NiceImageView?
            ?: missingView(R.id.tv_author_picture)
        val tvAuthorSource = com.bumptech.glide.d_2.p(R.id.tv_author_source, rootView) as AppCompatTextView?
            ?: missingView(R.id.tv_author_source)
        val tvBlur = com.bumptech.glide.d_2.p(R.id.tv_blur, rootView) as TextView?
            ?: missingView(R.id.tv_blur)
        val tvBrightness = com.bumptech.glide.d_2.p(R.id.tv_brightness, rootView) as TextView?
            ?: missingView(R.id.tv_brightness)
        val tvSaturation = com.bumptech.glide.d_2.p(R.id.tv_saturation, rootView) as TextView?
            ?: missingView(R.id.tv_saturation)

        // The binding must be complete before setContentView, and both happen before
        // super.onCreate, so the base class already sees the content view.
        binding = WallpaperBinding(rootView as RelativeLayout, blurImageView, btnAdjust, btnBack,
            btnBlur, btnBrightness, btnDownload, btnEditDone, btnEditReset,
            btnFavorite, btnReset, btnSaturation, btnShare, btnWallpaper,
            editSeekbar, effectImageView, ivBlur, ivBrightness, ivFavorite,
            ivSaturation, layoutBottomAdjust, layoutBottomTools, loadingAnime,
            loadingProgress, loadingTitle, photoPreview, scrollView, tvAuthorName,
            tvAuthorPicture, tvAuthorSource, tvBlur, tvBrightness, tvSaturation)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        val view = View.inflate(this, R.layout.dialog_set_wallpaper_loading, null)
        val ivDone = view.findViewById<View>(R.id.iv_done)
        val btnOk = view.findViewById<View>(R.id.btn_ok)
        val titleView = view.findViewById<TextView>(com.miui.zeus.mimo.sdk.R.id.title)
        val loadView = view.findViewById<LottieAnimationView>(R.id.load_view)
        btnOk.setOnClickListener(StaticWallpaperClickListener(this, 6))
        loadingDialog = AlertDialog.Builder(this,  R.style.MyAlertButton)
            .setView(view).create()
        // The window exists once create() has returned, so the background can be cleared before
        // the first show.
        loadingDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        viewModel = androidx.appcompat.app.c_2(this).o(WallpaperDetailViewModel::class.java) as WallpaperDetailViewModel
        // The state is created and set to INITIAL_FLAG only when absent, so an existing value is
        // kept instead of being reset to 0.
        if (viewModel.wallpaperState == null) {
            viewModel.wallpaperState = MutableLiveData()
            viewModel.wallpaperState.value = INITIAL_FLAG
        }
        viewModel.wallpaperState.observe(this, WallpaperSetStateObserver(this,
            ivDone, btnOk, loadView, titleView))

        // Throws if the starting intent carries no "wallpaperBean" extra; everything below depends
        // on it.
        wallpaper = intent.getParcelableExtra<WallpaperBean>("wallpaperBean")!!

        // Shows the wallpaper's average color until the full image arrives.
        binding.photoPreview.setImageDrawable(ColorDrawables.createColorDrawable(wallpaper.avgColor))

        binding.btnBack.setOnClickListener(StaticWallpaperClickListener(this, 0))
        binding.btnShare.setOnClickListener(StaticWallpaperClickListener(this, 1))
        binding.effectImageView.setOnClickListener(StaticWallpaperClickListener(this, 2))
        binding.btnFavorite.setOnClickListener(StaticWallpaperClickListener(this, 3))

        //底部工具栏
        binding.btnDownload.setOnClickListener(StaticWallpaperClickListener(this, 4))
        binding.btnWallpaper.setOnClickListener(StaticWallpaperClickListener(this, 5))
        // The favorite lookup runs off the main thread and its result is handled on the main
        // thread, where it may touch views.
        AppDatabase.getInstance(this).wallpaperDao().findFavoriteByWallpaperId(wallpaper.id)
            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.a).observeOn(ThreadSchedulers.mainThread())
            .doOnSuccess(StaticFavoriteConsumer(this, 0))
            .subscribe()
        binding.btnReset.setOnClickListener(StaticWallpaperClickListener(this, 7))
        binding.btnAdjust.setOnClickListener(StaticWallpaperClickListener(this, 8))

        //编辑模块
        binding.btnEditDone.setOnClickListener(StaticWallpaperClickListener(this, 9))
        binding.btnEditReset.setOnClickListener(StaticWallpaperClickListener(this, 10))
        // Seek values run from 0 to 255, so the 127 defaults for saturation and brightness sit at
        // the middle.
        binding.editSeekbar.max = 255
        binding.editSeekbar.setOnSeekBarChangeListener(BlurSeekBarListener(this))
        binding.btnBlur.setOnClickListener(StaticWallpaperClickListener(this, 11))
        binding.btnBrightness.setOnClickListener(StaticWallpaperClickListener(this, 12))
        binding.btnSaturation.setOnClickListener(StaticWallpaperClickListener(this, 13))
        binding.tvAuthorSource.text = wallpaper.source
        binding.tvAuthorName.text = wallpaper.authorName
        (b_2.c(this).g(this).d("https://assets.example/profile_image/" + wallpaper.authorId + "_profile_image.jpg")
            .j(ColorDrawables.createColorDrawable(wallpaper.avgColor))).x(binding.tvAuthorPicture)
        // INVISIBLE rather than GONE keeps the author row's space, so the layout does not shift.
        if (com.bumptech.glide.c_2.H(wallpaper.authorName)) {
            binding.tvAuthorSource.visibility = View.INVISIBLE
            binding.tvAuthorName.visibility = View.INVISIBLE
            binding.tvAuthorPicture.visibility = View.INVISIBLE
        }

        val builder = b_2.c(this).g(this).a()
            .A(com.bumptech.glide.f_2.H(wallpaper.id))
        // Target flag 0 is used for this first load, and loadImage uses 1.
        builder.y(WallpaperImageTarget(this, 0), builder)

        ChannelProvider.recordEvent(wallpaper,"Open")
        // A reward ad is loaded only for locked wallpapers and an interstitial only for unlocked
        // ones, so at most one of the two managers is set.
        if (ChannelProvider.get().isShowRewardAd && !wallpaper.isUnlock) {
            rewardManager = RewardVideoAdManager().apply {
                loadAd()
            }
        }
        if (ChannelProvider.get().isShowInterAd && wallpaper.isUnlock) {
            interstitialManager = InterstitialAdManager().apply {
                loadInterstitialAd(this@StaticWallpaperActivity)
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Clears the shared task list, including tasks added by other screens.
        TaskManager.getInstance().tasks.clear()
        Log.e("WallpaperDetail","onDestroy")
        // Dismissing here keeps a showing dialog from outliving its activity window.
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        rewardManager?.let { it.rewardVideoAd!!.recycle() }
        interstitialManager?.interstitialAd?.destroy()
    }
}
