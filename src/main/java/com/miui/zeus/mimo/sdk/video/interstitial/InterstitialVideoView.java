/*
 * Displays an interstitial video ad, with a media-controller overlay over the video and an end
 * page that replaces the overlay once showEndPage is called. initView inflates the base layout and
 * finds the video surface, background image and the two containers; setAdInfo must come after it,
 * since it reads those fields. setAdInfo then picks a controller layout and a video-area size from
 * the template type, fills in the ad text and icon, and builds the end page. Taps on ad areas
 * reach the InterstitialMediaController held in mediaController; this view and the current
 * MediaControllerViews each keep a reference to it, and setInterstitialMediaController updates
 * both.
 */
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.utils.AndroidUtils;
import app.video.player.BaseVideoAdView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import runtime.BitmapOptions;
import runtime.MimoLogger;
import runtime.SdkResources;
import runtime.SdkViews;

import mediacontroller.AdClickListener;
import mediacontroller.CloseClickListener;
import mediacontroller.CountdownClickListener;
import mediacontroller.MediaControllerViews;
import mediacontroller.VolumeClickListener;

/**
 * Rebuilds its controller overlay and end page from each BaseAdInfo passed to setAdInfo, and
 * routes ad clicks and the end-page close to an external InterstitialMediaController.
 */
public class InterstitialVideoView extends BaseVideoAdView {

    private static final String TAG = "InterstitialVideoView";

    /**
     * Both backgroundImage and videoView are registered as click areas and wired to the tap filter
     * in initView; the base class reads them through the two getters below.
     */
    private ImageView backgroundImage;
    private TextureVideoView videoView;
    /**
     * Holds the controller overlay; showEndPage hides and empties it.
     */
    private FrameLayout mediaContainer;
    /**
     * Receives the end page built by initEndPage; it becomes visible only through showEndPage.
     */
    private FrameLayout endPageContainer;
    // 广告元数据
    private BaseAdInfo adInfo;
    // 视频播放布局
    private View videoAdView;
    // 控制器相关
    private InterstitialMediaController mediaController;
    private MediaControllerViews controllerViews;
    // 尾帧页
    private View endPageView;
    /**
     * Saved by initView and used by adjustLayoutSize for dp conversion and screen size, so that
     * method needs initView to have run first.
     */
    private Context context;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        this.context = context;
        videoAdView = SdkViews.inflate(context,
                SdkResources.layout("mimo_interstitial_view_video_ad"),
                this, null);
        videoView = (TextureVideoView) SdkViews.findClickArea(videoAdView,
                SdkResources.id("mimo_interstitial_view_video"),
                ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) SdkViews.findClickArea(videoAdView,
                SdkResources.id("mimo_interstitial_view_background_image"),
                ClickAreaType.TYPE_PICTURE);
        mediaContainer = videoAdView.findViewById(
                SdkResources.id("mimo_interstitial_media_container"));
        endPageContainer = videoAdView.findViewById(
                SdkResources.id("mimo_intersitital_end_page_container"));

        // The video surface and background image go through the tap filter rather than a plain
        // click listener, so drags and long presses on them do not count as ad clicks.
        bindTapListener(videoView, getAdViewClickListener());
        bindTapListener(backgroundImage, getAdViewClickListener());
    }

    @Override
    public void setAdInfo(BaseAdInfo adInfo) {
        // Stored before initMediaController, which reads this.adInfo to choose and fill the
        // controller layout.
        this.adInfo = adInfo;
        initMediaController();
        adjustLayoutSize(adInfo);
        super.setAdInfo(adInfo);

        // controllerViews was just replaced by initMediaController, so these widgets belong to the
        // freshly inflated controller from viewAdScreen.
        MediaControllerViews views = this.controllerViews;
        views.titleText.setText(adInfo.getBrand());
        views.summaryText.setText(adInfo.getSummary());
        views.downloadButton.setText(adInfo.getButtonName());
        views.adMarkText.setText(adInfo.getAdMark());
        // 开启动画
        SdkViews.startAttention(views.downloadButton);

        String iconLocalPath = adInfo.getIconLocalPath();
        // With no local icon path the icon view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(iconLocalPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconLocalPath, BitmapOptions.decodeOptions());
            // Corner radius is 30 dp; for example, at a density where dpToPx gives 90 px, each
            // corner is rounded by 90 px.
            bitmap = BitmapUtil.roundCorners(bitmap, AndroidUtils.dpToPx(views.context, 30),
                    BitmapUtil.HalfType.ALL);
            views.iconView.setImageBitmap(bitmap);
        }

        // Runs last so the end page uses the same adInfo already applied to the controller.
        initEndPage();
    }

    /**
     * Builds a new set of controller views, holding the media controller set so far, each time ad
     * info is set, and inflates the controller into mediaContainer.
     */
    private void initMediaController() {
        MediaControllerViews views = new MediaControllerViews(getContext(), this, adInfo);
        // Carries over any controller set earlier, so clicks from the new widgets still reach it
        // even if setInterstitialMediaController is not called again.
        views.mediaController = this.mediaController;
        this.controllerViews = views;
        FrameLayout mediaContainer = this.mediaContainer;
        // The layout is inflated only when the new views object does not already have a
        // controller.
        if (views.controller == null) {
            views.controller = viewAdScreen(views, mediaContainer, adInfo);
        }
    }

    /**
     * 加载视频控制器布局并绑定控件
     * @param views 控制器控件及点击事件回调数据
     * @param mediaContainer 控制器布局的父容器
     * @param adInfo 广告元数据
     * @return 控制器根布局
     */
    private View viewAdScreen(MediaControllerViews views, FrameLayout mediaContainer, BaseAdInfo adInfo) {
        // Each Horizontal/Vertical pair of the E, F, G and H templates maps to one shared
        // screenvertical controller layout; any other or empty template type falls back to the
        // horizontal layout.
        String layout;
        String templateType = adInfo.getTemplateType();
        if (!TextUtils.isEmpty(templateType)) {
            switch (templateType) {
                case "screenHorizontalE":
                    layout = "mimo_interstitial_media_controller_screenvertical_e";
                    break;
                case "screenVerticalE":
                    layout = "mimo_interstitial_media_controller_screenvertical_e";
                    break;
                case "screenHorizontalF":
                    layout = "mimo_interstitial_media_controller_screenvertical_f";
                    break;
                case "screenVerticalF":
                    layout = "mimo_interstitial_media_controller_screenvertical_f";
                    break;
                case "screenHorizontalG":
                    layout = "mimo_interstitial_media_controller_screenvertical_g";
                    break;
                case "screenVerticalG":
                    layout = "mimo_interstitial_media_controller_screenvertical_g";
                    break;
                case "screenHorizontalH":
                    layout = "mimo_interstitial_media_controller_screenvertical_h";
                    break;
                case "screenVerticalH":
                    layout = "mimo_interstitial_media_controller_screenvertical_h";
                    break;
                default:
                    layout = "mimo_interstitial_media_controller_horizontal";
                    break;
            }
        } else {
            layout = "mimo_interstitial_media_controller_horizontal";
        }

        // Uses the view's own context here, while adjustLayoutSize uses the context saved in
        // initView.
        Context context = getContext();
        views.controller = SdkViews.inflate(context,
                SdkResources.layout(layout), mediaContainer, null);

        // 点击区域
        views.imageLayout = (ViewGroup) SdkViews.findClickArea(views.controller,
                SdkResources.id("mimo_interstitial_ad_image_layout"), ClickAreaType.TYPE_OTHER);
        // 倒计时
        views.countdownText = (TextView) SdkViews.findClickArea(views.controller,
                SdkResources.id("mimo_interstitial_tv_count_down"), ClickAreaType.TYPE_COUNTDOWN);
        // 音量
        views.volumeButton = views.controller.findViewById(SdkResources.id("mimo_interstitial_iv_volume_button"));
        // 品牌名
        views.titleText = (TextView) SdkViews.findClickArea(views.controller,
                SdkResources.id("mimo_interstitial_title"), ClickAreaType.TYPE_BRAND);
        // 摘要
        views.summaryText = (TextView) SdkViews.findClickArea(views.controller,
                SdkResources.id("mimo_interstitial_summary"), ClickAreaType.TYPE_SUMMARY);
        // 标签
        views.adMarkText = (TextView) SdkViews.findClickArea(views.controller,
                SdkResources.id("mimo_interstitial_dsp"), ClickAreaType.TYPE_ADMARK);
        // 下载按钮
        views.downloadButton = (TextView) SdkViews.findClickArea(views.controller,
                SdkResources.id("mimo_interstitial_download_btn"), ClickAreaType.TYPE_BUTTON);
        // icon
        views.iconView = (ImageView) SdkViews.findClickArea(views.controller,
                SdkResources.id("mimo_interstitial_icon"), ClickAreaType.TYPE_ICON);
        // 关闭按钮
        views.closeButton = views.controller.findViewById(SdkResources.id("mimo_interstitial_close_img"));

        // Countdown, volume and close get their own listeners, while the six ad areas below share
        // AdClickListener through views.bindClick rather than this class's tap filter.
        views.volumeButton.setOnClickListener(new VolumeClickListener(5, views));
        views.countdownText.setOnClickListener(new CountdownClickListener(views));
        views.closeButton.setOnClickListener(new CloseClickListener(views));
        // Registers the views object with the base class as its video ad listener, so playback
        // events reach the same object that owns the controller widgets.
        setOnVideoAdListener(views);

        // 点击广告区域处理
        views.bindClick(views.imageLayout, new AdClickListener(views));
        views.bindClick(views.titleText, new AdClickListener(views));
        views.bindClick(views.summaryText, new AdClickListener(views));
        views.bindClick(views.adMarkText, new AdClickListener(views));
        views.bindClick(views.downloadButton, new AdClickListener(views));
        views.bindClick(views.iconView, new AdClickListener(views));

        return views.controller;
    }

    /**
     * A null view is skipped, so callers can pass widgets missing from a layout without checking
     * them first.
     */
    private void bindTapListener(View v, final OnClickListener listener) {
        if (v == null) {
            return;
        }
        v.setOnTouchListener(new OnTouchListener() {
            // 仅当移动距离小于 touchSlop 且按下时长小于 tapTimeout 时才视为点击
            private float downX;
            private float downY;
            private long downTime;
            // touchSlop starts at -1 to mean not yet known; it is read from ViewConfiguration on
            // the first event and then cached for this view.
            private int touchSlop = -1;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (touchSlop < 0) {
                    touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates are used so the distance stays correct even if the
                    // view itself moves during the gesture.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float rangeX = Math.abs(event.getRawX() - downX);
                    float rangeY = Math.abs(event.getRawY() - downY);
                    // Example: with a touchSlop of 24 px, a press at (100, 200) released at (104,
                    // 203) shortly afterwards is a click; released at (130, 203) it is not,
                    // because X moved 30 px.
                    float timeInterval = Math.abs(System.currentTimeMillis() - downTime);
                    // Both limits are strict. A tap must move less than touchSlop on each axis and
                    // end before a long press; a longer press is not a click.
                    if (rangeX < touchSlop && rangeY < touchSlop && timeInterval < ViewConfiguration.getLongPressTimeout()) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                }
                // Returning true consumes every event, so the view's own click and long-press
                // handling never runs and this filter is the only way the listener fires.
                return true;
            }
        });
    }

    /**
     * Picks the portrait end page for screenVerticalC and screenVerticalD and the landscape end
     * page for every other or empty template type, then fills and wires whatever widgets that
     * layout has.
     */
    private void initEndPage() {
        FrameLayout container = endPageContainer;
        String layout;
        String type = adInfo.getTemplateType();
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "screenVerticalC":
                case "screenVerticalD":
                    layout = "mimo_interstitial_end_page_portrait";
                    break;
                case "screenHorizontalC":
                case "screenHorizontalD":
                default:
                    layout = "mimo_interstitial_end_page_landscape";
                    break;
            }
        } else {
            layout = "mimo_interstitial_end_page_landscape";
        }
        endPageView = SdkViews.inflateInto(container,
                SdkResources.layout(layout), true);
        // closeBtn is not null-checked here; bindTapListener skips it if the layout lacks the id.
        ImageView closeBtn = endPageView.findViewById(SdkResources.id("mimo_interstitial_close_img"));
        ImageView mainPic = (ImageView) SdkViews.findClickArea(endPageView,
                SdkResources.id("mimo_interstitial_ad_main_pic"), ClickAreaType.TYPE_PICTURE);
        ImageView iconView = (ImageView) SdkViews.findClickArea(endPageView,
                SdkResources.id("mimo_interstitial_icon"), ClickAreaType.TYPE_ICON);
        TextView titleText = (TextView) SdkViews.findClickArea(endPageView,
                SdkResources.id("mimo_interstitial_title"), ClickAreaType.TYPE_BRAND);
        TextView summaryText = (TextView) SdkViews.findClickArea(endPageView,
                SdkResources.id("mimo_interstitial_summary"), ClickAreaType.TYPE_SUMMARY);
        TextView downloadButton = (TextView) SdkViews.findClickArea(endPageView,
                SdkResources.id("mimo_interstitial_button"), ClickAreaType.TYPE_BUTTON);
        TextView adMarkText = (TextView) SdkViews.findClickArea(endPageView,
                SdkResources.id("mimo_interstitial_dsp"), ClickAreaType.TYPE_ADMARK);
        ViewGroup rootLayout = (ViewGroup) SdkViews.findClickArea(endPageView,
                SdkResources.id("mimo_interstitial_end_bg"), ClickAreaType.TYPE_OTHER);

        // Each widget is optional per layout, so every fill step checks for null before use.
        if (mainPic != null) {
            mainPic.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath(), BitmapOptions.decodeOptions()));
        }

        if (iconView != null) {
            iconView.setImageBitmap(BitmapFactory.decodeFile(adInfo.getIconLocalPath(), BitmapOptions.decodeOptions()));
        }

        if (titleText != null) {
            titleText.setText(adInfo.getBrand());
        }

        if (summaryText != null) {
            summaryText.setText(adInfo.getSummary());
        }

        if (downloadButton != null) {
            downloadButton.setText(adInfo.getButtonName());
            // 开启动画
            SdkViews.startAttention(downloadButton);
        }

        if (adMarkText != null) {
            adMarkText.setText(adInfo.getAdMark());
        }

        // Closing the end page hides this whole view first, then notifies the controller if one is
        // set.
        bindTapListener(closeBtn, new OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialVideoView.this.setVisibility(View.GONE);
                if (mediaController != null) {
                    mediaController.onCloseClick();
                }
            }
        });
        // Every ad area of the end page, including its background root, counts as an ad click,
        // through the same tap filter used for the video.
        bindTapListener(mainPic, getAdViewClickListener());
        bindTapListener(iconView, getAdViewClickListener());
        bindTapListener(titleText, getAdViewClickListener());
        bindTapListener(summaryText, getAdViewClickListener());
        bindTapListener(downloadButton, getAdViewClickListener());
        bindTapListener(adMarkText, getAdViewClickListener());
        bindTapListener(rootLayout, getAdViewClickListener());
    }

    /**
     * Sizes the video area from the screen dimensions minus twice a per-template margin, then
     * forces a fixed aspect ratio with a minimum size.
     */
    private void adjustLayoutSize(BaseAdInfo adInfo) {
        Context context = this.context;
        // 按模板类型扣除屏幕边距，计算 16:9 的视频区域尺寸
        int widthMargin = 0;
        int heightMargin = 0;
        String templateType = adInfo.getTemplateType();
        if (!TextUtils.isEmpty(templateType)) {
            switch (templateType) {
                case "screenHorizontalE":
                case "screenHorizontalF":
                    widthMargin = AndroidUtils.dpToPx(context, 177) * 2;
                    heightMargin = AndroidUtils.dpToPx(context, 60) * 2;
                    break;
                case "screenVerticalE":
                case "screenVerticalF":
                    widthMargin = AndroidUtils.dpToPx(context, 10) * 2;
                    heightMargin = AndroidUtils.dpToPx(context, 295) * 2;
                    break;
                case "screenHorizontalG":
                case "screenHorizontalH":
                    widthMargin = AndroidUtils.dpToPx(context, 270) * 2;
                    heightMargin = AndroidUtils.dpToPx(context, 12) * 2;
                    break;
                case "screenVerticalG":
                case "screenVerticalH":
                    widthMargin = AndroidUtils.dpToPx(context, 60) * 2;
                    heightMargin = AndroidUtils.dpToPx(context, 190) * 2;
                    break;
                default:
                    break;
            }
        }

        // Only the eight E/F/G/H template types set a margin; for every other type, including a
        // null one, the layout is left untouched, and the switches below never see a null string.
        if (widthMargin == 0) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoAdView.getLayoutParams();
        int width = 0;
        switch (templateType) {
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenHorizontalG":
            case "screenHorizontalH":
                // Horizontal templates measure width along the longer screen side and height along
                // the shorter; vertical templates do the reverse.
                width = AndroidUtils.getScreenMaxSize(context);
                break;
            case "screenVerticalE":
            case "screenVerticalF":
            case "screenVerticalG":
            case "screenVerticalH":
                width = AndroidUtils.getScreenMinSize(context);
                break;
            default:
                break;
        }
        width -= widthMargin;
        int height = 0;
        switch (templateType) {
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenHorizontalG":
            case "screenHorizontalH":
                height = AndroidUtils.getScreenMinSize(context);
                break;
            case "screenVerticalE":
            case "screenVerticalF":
            case "screenVerticalG":
            case "screenVerticalH":
                height = AndroidUtils.getScreenMaxSize(context);
                break;
            default:
                break;
        }
        height -= heightMargin;
        switch (templateType) {
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenVerticalE":
            case "screenVerticalF":
                if (width < 650) {
                    width = 650;
                }
                // Example for screenHorizontalE on a 2400 x 1080 screen where dpToPx gives 531 for
                // 177 and 180 for 60: width 2400 - 1062 = 1338 stays above 650, and height becomes
                // 1338 * 9 / 16 = 752 after integer division.
                height = width * 9 / 16;
                break;
            case "screenHorizontalG":
            case "screenHorizontalH":
                if (height < 650) {
                    height = 650;
                }
                // Here height drives the width, giving a portrait frame; for screenHorizontalG
                // with margins of 1620 and 72 px on the same screen, height 1080 - 72 = 1008 gives
                // width 1008 * 9 / 16 = 567.
                width = height * 9 / 16;
                break;
            case "screenVerticalG":
            case "screenVerticalH":
            default:
                if (height < 1000) {
                    height = 1000;
                }
                // For screenVerticalG on that screen with margins of 360 and 1140 px, height 2400
                // - 1140 = 1260 stays above the 1000 floor, and width becomes 1260 * 9 / 16 = 708.
                width = height * 9 / 16;
                break;
        }

        MimoLogger.debug(TAG, "widthMargin=" + widthMargin + ", heightMargin=" + heightMargin
                + ",width=" + width + ",height=" + height);
        // The margin-derived width or height computed earlier is overwritten in each branch, so
        // only the ratio and the minimum decide the final size.
        params.width = width;
        params.height = height;

        videoAdView.setLayoutParams(params);
    }

    @Override
    public void setMute(boolean mute) {
        // Does nothing until setAdInfo has built the controller views.
        MediaControllerViews views = this.controllerViews;
        if (views != null) {
            views.videoView.setMute(mute);
            // The volume button is selected when sound is on, the inverse of the mute flag.
            views.volumeButton.setSelected(!mute);
        }
    }

    /**
     * Can be called before or after setAdInfo: the current controller views are updated here, and
     * later ones copy the field in initMediaController.
     */
    public void setInterstitialMediaController(InterstitialMediaController mediaController) {
        this.mediaController = mediaController;
        if (controllerViews != null) {
            controllerViews.mediaController = mediaController;
        }
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    /**
     * The end page was already built by setAdInfo, so this only hides and clears the controller
     * overlay and reveals it.
     */
    public void showEndPage() {
        mediaContainer.setVisibility(GONE);
        mediaContainer.removeAllViews();
        endPageContainer.setVisibility(VISIBLE);
    }

    /**
     * Reads mediaController when the click happens, not when the listener is made, so a controller
     * set later is still reached.
     */
    private OnClickListener getAdViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.onAdViewClick(v);
                }
            }
        };
    }

    /**
     * Callbacks supplied by the ad's host; in this class only onAdViewClick and onCloseClick are
     * called, from the tap-filtered areas and the end-page close button.
     */
    public interface InterstitialMediaController {
        void onAdViewClick(View v);
        void onCloseClick();
        void onVideoStart();
        void onVideoPause();
        void onVideoResume();
        void onVideoEnd();
    }
}
