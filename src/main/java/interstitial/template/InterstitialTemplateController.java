/*
 * Drives an interstitial template's playback UI from video callbacks and relays the resulting
 * events to a TemplateEventListener. The public fields are view references and ad data assigned
 * from outside, and each callback reads them at call time. Progress callbacks record currentTime
 * and duration, which isSkipAvailable uses to decide whether skip is offered. At the end of the
 * video, checkSkipOnEnd either ends at once with onSkipped or calls finishPlayback, which swaps
 * the video for the end card. finishPlayback needs adInfo to be non-null.
 */
package interstitial.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppIconView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import app.video.player.VideoStateListener;
import runtime.GlobalContext;
import timer.AdTimer;
import tracking.EventTracker;

public final class InterstitialTemplateController implements VideoStateListener, TemplateVideoListener {

    public TemplateViewProvider template;
    public InterstitialTemplateType templateType;
    public ViewGroup bottomContentView;
    public TemplateVideoView videoView;
    public EventRecordRelativeLayout adContainer;
    public TextView titleView;
    public ImageView closeButton;
    public ImageView replayButton;
    public ImageView muteButton;
    public ProgressBar progressBar;
    public ViewFlipper appIconFlipper;
    public MimoTemplateScoreView scoreView;
    public InterstitialSkipCountDownView skipCountDownView;
    public TemplateEventListener listener;
    /**
     * Gates every skip path: isSkipAvailable, direct skipping in checkSkipOnEnd, and the end-card
     * swap in finishPlayback.
     */
    public boolean skipEnabled;
    public FrameLayout overlayContainer;
    public AdTimer timer;
    public long duration;
    public long currentTime;
    public BaseAdInfo adInfo;
    public Bitmap coverBitmap;
    public final EventTracker eventTracker;

    public InterstitialTemplateController() {
        // Must run before appContext is read, so the tracker is built with the application
        // context.
        GlobalContext.checkInitialized();
        Context appContext = GlobalContext.appContext;
        this.eventTracker = new EventTracker(appContext);
    }

    public void bindClick(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * A selected mute button means sound is on, so it shows the inverse of muted.
     */
    public void setMuted(boolean muted) {
        if (videoView != null) {
            videoView.setMute(muted);
        }
        if (muteButton != null) {
            muteButton.setSelected(!muted);
        }
    }

    /**
     * Fills the flipper with two icon views from adInfo's local icon path, so adInfo must be set
     * whenever a flipper is passed. When animated, it flips every 3000 ms; otherwise flipping is
     * stopped.
     */
    public void setupAppIcons(ViewFlipper viewFlipper, int roundingRadius, boolean animated, ControllerClickListener clickListener) {
        if (viewFlipper != null) {
            viewFlipper.setOnClickListener(clickListener);
            viewFlipper.removeAllViews();

            for (int i = 0; i < 2; i++) {
                MimoTemplateAppIconView iconView = MimoTemplateAppIconView.a(viewFlipper);
                iconView.a(this.adInfo.getIconLocalPath(), roundingRadius);
                viewFlipper.addView(iconView);
            }

            if (animated) {
                viewFlipper.setFlipInterval(3000);
                viewFlipper.startFlipping();
            } else {
                viewFlipper.stopFlipping();
            }
        }
    }

    /**
     * Always reports onVideoEnd and fills the progress bar to 100 first. The end-card swap (stop
     * video, static icons, hide video/mute/skip, show close/score/replay, drop overlay) happens
     * only when a video exists and skip is enabled.
     */
    public void finishPlayback() {
        if (this.listener != null) {
            this.listener.onVideoEnd();
        }

        if (this.progressBar != null) {
            this.progressBar.setProgress(100);
        }

        if (this.videoView != null && this.skipEnabled) {
            this.videoView.stopPlayback();
            // The icons stop flipping on the end card, and taps on them use action 2, which
            // forwards to onClicked.
            this.setupAppIcons(this.appIconFlipper, this.template.getAppIconRoundingRadius(), false, this.createClickListener());

            if (this.timer != null) {
                this.timer.release();
                // Nulled after release so a repeated finishPlayback does not release the timer
                // again.
                this.timer = null;
            }

            if (this.videoView != null) {
                this.videoView.setVisibility(View.GONE);
            }
            if (this.muteButton != null) {
                this.muteButton.setVisibility(View.GONE);
            }
            if (this.skipCountDownView != null) {
                this.skipCountDownView.setVisibility(View.GONE);
            }
            if (this.closeButton != null) {
                this.closeButton.setVisibility(View.VISIBLE);
            }
            if (this.scoreView != null) {
                this.scoreView.setVisibility(View.VISIBLE);
            }
            if (this.replayButton != null) {
                this.replayButton.setVisibility(View.VISIBLE);
            }

            if (this.adContainer != null && this.overlayContainer != null) {
                this.adContainer.removeView(this.overlayContainer);
            }
        }

        // When adInfo asks for auto-skip, the end is reported as a click carrying no view.
        if (this.adInfo.rewardAutoSkip() && this.listener != null) {
            this.listener.onClicked(null);
        }
    }

    public void checkSkipOnEnd() {
        // Skip mode 0 with skip enabled ends immediately: the video is hidden and onSkipped fires,
        // with no end card. Any other mode, or skip disabled, goes to finishPlayback.
        if (BaseAdInfo.getSkipMode(this.adInfo, 5) == 0 && this.skipEnabled) {
            if (this.videoView != null) {
                this.videoView.stopPlayback();
                this.videoView.setVisibility(View.GONE);
            }
            if (this.listener != null) {
                this.listener.onSkipped();
            }
        } else {
            this.finishPlayback();
        }
    }

    public boolean isSkipAvailable() {
        // Returns false when skip is disabled or adInfo is missing; otherwise adInfo decides from
        // the position, the duration, 5, and whether more than 5000 passed.
        return this.skipEnabled && this.adInfo != null && this.adInfo.isShowSkipButton(this.currentTime, this.duration, 5L, this.currentTime > 5000L);
    }

    public ControllerClickListener createClickListener() {
        // Action 2 reaches the default branch, which forwards the tap to onClicked.
        return new ControllerClickListener(this, 2);
    }

    @Override
    public void onVideoStart() {
        // Resets the position so skip checks do not use a previous run's time before the first
        // progress update.
        this.currentTime = 0L;

        if (listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    @Override
    public void onVideoStop() {
        // A stop always goes to finishPlayback, never through the skip-mode check in
        // checkSkipOnEnd.
        finishPlayback();
    }

    @Override
    public void onVideoReset() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoEnd() {
        checkSkipOnEnd();
    }

    @Override
    public void onVolumeChanged(boolean isMuted) {
        setMuted(isMuted);
    }

    @Override
    public void onVideoProgress() {
        if (this.muteButton != null) {
            this.muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoSizeChanged(int currentTime, int duration) {
        this.currentTime = currentTime;
        this.duration = duration;

        long remaining = Math.max(duration - currentTime, 0);
        // Rounds the remaining time to whole seconds: duration 15000 and current 3400 leave 11600,
        // 11.6 s, shown as "12".
        long countDownSeconds = Math.round((double) Math.round(remaining / 1000.0));
        String countDownText = String.valueOf(countDownSeconds);

        if (this.skipCountDownView != null) {
            // Switches the countdown view's mode each tick, depending on whether skip is currently
            // available.
            if (isSkipAvailable()) {
                this.skipCountDownView.b();
            } else {
                this.skipCountDownView.a();
            }

            this.skipCountDownView.setCountDown(countDownText);
            this.skipCountDownView.setVisibility(View.VISIBLE);
        }

        if (this.progressBar != null) {
            // Integer percentage: 3400*100/15000 = 22. A duration of 0 throws ArithmeticException
            // from the division.
            int percent = currentTime * 100 / duration;
            this.progressBar.setProgress(percent);
        }

        final long THRESHOLD = 1000L;

        // Reveals the bottom panel once, after one second of play. It is made visible before the
        // animation starts, so later ticks fail the GONE check.
        if (currentTime >= THRESHOLD && this.bottomContentView != null && this.bottomContentView.getVisibility() == View.GONE) {
            final long ANIM_DURATION = 330L;

            AccelerateDecelerateInterpolator interp = new AccelerateDecelerateInterpolator();

            // Slides the panel from one own-height below its place up to its final position.
            Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(ANIM_DURATION);
            anim.setInterpolator(interp);

            this.bottomContentView.setVisibility(View.VISIBLE);
            this.bottomContentView.startAnimation(anim);
        }
    }
}
