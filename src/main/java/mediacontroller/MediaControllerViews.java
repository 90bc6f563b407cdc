/*
 * Listens to the video's state and holds the views of the controller overlay. Start, pause and
 * resume are forwarded to the media controller when one is set. The video's end shows the owner's
 * end page before telling the controller. The progress callback writes the seconds left into
 * countdownText, and a volume change sets the owner's mute state. The view fields start null and
 * must be set before callbacks arrive, since onVideoSizeChanged uses countdownText without a
 * check.
 */
package mediacontroller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import android.view.ViewGroup;

import app.video.player.VideoStateListener;

/**
 * The controller views of one interstitial video (countdown, volume, close, the ad's texts, icon
 * and button) and what they drive. As the video's listener it shows the seconds left, keeps the
 * volume button with the system volume, tells the media controller about playback and shows the
 * end page when the video ends.
 */
public final class MediaControllerViews implements VideoStateListener {
    public final Context context;
    public final InterstitialVideoView owner;
    public final BaseAdInfo adInfo;
    public final TextureVideoView videoView;
    public InterstitialVideoView.InterstitialMediaController mediaController;
    public View controller;
    public ViewGroup imageLayout;
    public TextView countdownText;
    public ImageView volumeButton;
    public TextView titleText;
    public TextView summaryText;
    public TextView adMarkText;
    public TextView downloadButton;
    public ImageView iconView;
    public ImageView closeButton;

    public MediaControllerViews(Context context, InterstitialVideoView owner, BaseAdInfo adInfo) {
        this.context = context;
        this.owner = owner;
        this.adInfo = adInfo;
        // Taken once from the owner at construction.
        this.videoView = owner.getTextureVideoView();
    }

    /**
     * Skips null views, so a missing layout element simply gets no listener.
     */
    public void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void onVideoStart() {
        if (mediaController != null) {
            mediaController.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (mediaController != null) {
            mediaController.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (mediaController != null) {
            mediaController.onVideoResume();
        }
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoEnd() {
        owner.showEndPage();
        if (mediaController != null) {
            mediaController.onVideoEnd();
        }
    }

    @Override
    public void onVideoReset() {
    }

    /** Receives the position and the duration in ms; shows the whole seconds left. */
    @Override
    public void onVideoSizeChanged(int position, int duration) {
        // For example, duration 15000 and position 3200 give 11800 / 1000 = 11. A position past
        // the end is clamped to 0, and integer division rounds down, so 999 ms left shows 0.
        countdownText.setText(String.valueOf(Math.max(duration - position, 0) / 1000));
    }

    @Override
    public void onVolumeChanged(boolean isMute) {
        // The owner's mute state follows the reported value directly.
        owner.setMute(isMute);
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoProgress() {
    }
}
