/*
 * Video ad view for templates. It inflates its own layout, holding a texture video surface and a
 * background image, and routes taps on either to the controller's click listener. Mute changes are
 * mirrored to the controller, and the background image switches fill direction with the
 * orientation. The listener field is cast to InterstitialTemplateController wherever it is used,
 * so only that class can be attached.
 */
package interstitial.template;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import app.permission.ActivityUtils;
import app.video.player.BaseVideoAdView;

import runtime.SdkResources;
import runtime.SdkViews;

public final class TemplateVideoView extends BaseVideoAdView {

    public View templateRoot;
    public TextureVideoView textureVideoView;
    public ImageView backgroundImage;
    public TemplateVideoListener templateListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    /**
     * Applies the mute locally, then lets the controller update its mute button; the controller
     * also calls setMute on its own video view.
     */
    @Override
    public void onMuteChanged(boolean isMuted) {
        setMute(isMuted);

        if (this.templateListener != null) {
            ((InterstitialTemplateController) this.templateListener).setMuted(isMuted);
        }
    }

    @Override
    public void updateOrientation(int orientation) {
        super.updateOrientation(orientation);
        // Needs backgroundImage to have been set by initView, and its layout params to be
        // FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.backgroundImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        this.backgroundImage.setLayoutParams(params);
    }

    @Override
    public void initView(Context context) {
        int layoutId = SdkResources.layout("mimo_interstitial_template_video");
        // Inflates the template layout into this view; both child lookups below search that
        // inflated root.
        this.templateRoot = SdkViews.inflate(context, layoutId, this, null);
        this.textureVideoView = (TextureVideoView) SdkViews.findClickArea(this.templateRoot, SdkResources.id("mimo_interstitial_view_video"), ClickAreaType.TYPE_VIDEO);
        this.backgroundImage = (ImageView) SdkViews.findClickArea(this.templateRoot, SdkResources.id("mimo_interstitial_view_background_image"), ClickAreaType.TYPE_PICTURE);

        // Taps on the background image use type 0 and taps on the video surface use type 1;
        // VideoClickListener reports both as onClicked.
        ActivityUtils.setClickListener(this.backgroundImage, true, new VideoClickListener(this, 0));
        ActivityUtils.setClickListener(this.textureVideoView, true, new VideoClickListener(this, 1));
    }

    @Override
    public ImageView getBackgroundImageView() {
        return this.backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return this.textureVideoView;
    }

    public void setTemplateVideoListener(TemplateVideoListener listener) {
        this.templateListener = listener;
    }
}
