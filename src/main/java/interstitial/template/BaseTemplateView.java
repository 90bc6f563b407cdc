/*
 * Base layout for interstitial ad templates. After inflation it rounds the corners of the ad
 * container and the app-icon flipper. On every measure pass it resizes the image/video slot to a
 * 16:9 box, or 9:16 for vertical video. When the orientation is set, it switches the ad
 * container's width and the video background's fill direction. It lazily creates a single picture
 * view or video view inside the image/video container, and subclasses supply the concrete child
 * views through the abstract getters and the provider interface.
 */
package interstitial.template;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import runtime.RoundRectOutlineProvider;
import runtime.SdkResources;
import app.utils.AndroidUtils;

public abstract class BaseTemplateView extends RelativeLayout implements TemplateViewProvider {

    /**
     * Holds a Configuration orientation constant. getVideoView passes it to the new video view, so
     * set it before the first getVideoView call.
     */
    public int screenOrientation;
    /**
     * Null until getVideoView first succeeds; after that the same instance is returned.
     */
    public TemplateVideoView videoView;
    /**
     * Null until getImageView first succeeds; after that the same instance is returned.
     */
    public ImageView imageView;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate before either outline is applied, so subclasses must resolve their
     * child views here. Otherwise getAdContainer and getAppIconView return null and no rounding is
     * applied.
     */
    public abstract void initChildViews();

    public abstract ViewFlipper getAppIconView();

    public abstract EventRecordRelativeLayout getAdContainer();

    public abstract int getLandscapeAdContainerWidth();

    public abstract int getPortraitAdContainerWidth();

    public abstract ImageView getVideoBackgroundView();

    /**
     * The default of false gives the landscape 16:9 box in adjustImageVideoSize.
     */
    public boolean isVerticalVideo() {
        return false;
    }

    /**
     * Sets the height from the measured width: 900 px wide gives 900*9/16 = 506 (integer division
     * truncates), or 900*16/9 = 1600 when vertical. Before the first measure the width is 0, so
     * the height is 0 too.
     */
    public void adjustImageVideoSize() {
        View container = getImageVideoContainer();
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        final int width = container.getMeasuredWidth();
        boolean isVertical = isVerticalVideo();
        layoutParams.width = width;
        layoutParams.height = isVertical ? (width * 16 / 9) : (width * 9 / 16);
        container.setLayoutParams(layoutParams);
    }

    public void applyAppIconOutline() {
        View iconView = getAppIconView();
        if (iconView != null) {
            // The radius comes from getAppIconRoundingRadius, so a subclass override changes the
            // icon corners as well.
            RoundRectOutlineProvider outlineProvider = new RoundRectOutlineProvider(getAppIconRoundingRadius());
            iconView.setOutlineProvider(outlineProvider);
            iconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // A 13.1 dp radius, converted to pixels for the current display density.
        return AndroidUtils.dpToPx(getContext(), 13.1f);
    }

    public void applyAdContainerOutline() {
        View adContainer = getAdContainer();
        if (adContainer != null) {
            // Fixed 6.54 dp corner radius, converted to pixels.
            RoundRectOutlineProvider outlineProvider = new RoundRectOutlineProvider(AndroidUtils.dpToPx(getContext(), 6.54f));
            adContainer.setOutlineProvider(outlineProvider);
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public ViewGroup get() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Must come first: both outline steps read views that initChildViews resolves.
        initChildViews();
        applyAdContainerOutline();
        applyAppIconOutline();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the container's measured width is already available for
        // the aspect-ratio calculation.
        adjustImageVideoSize();
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        View adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Any value other than ORIENTATION_PORTRAIT, including an undefined orientation, selects
        // the landscape width.
        layoutParams.width = this.screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);

        View videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams1 = videoBackgroundView.getLayoutParams();
            // This branch tests for landscape, so an undefined orientation gets the portrait fill
            // here: match width, wrap height.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(layoutParams1);
        }
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public ImageView getImageView() {
        // Returns null without creating anything when the subclass has no image/video container.
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tags the view as a picture click area so click handling can tell it apart from the
            // video area.
            imageView.setTag(SdkResources.id("mimo_click_area_type_id"), ClickAreaType.TYPE_PICTURE.getTag());

            // Clears the container so the picture is its only child; a video view added earlier by
            // getVideoView is detached.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public TemplateVideoView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            // The orientation is copied once, at creation; later setScreenOrientation calls do not
            // reach this video view.
            videoView.updateOrientation(getScreenOrientation());

            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }
}
