/*
 * Click handler whose fixed action code picks what a tap does on the shared controller. It reads
 * the controller's video view and listener at click time, so one instance stays valid as those
 * fields change later.
 */
package interstitial.template;

import android.view.View;

import app.video.player.BaseVideoAdView;

public final class ControllerClickListener implements View.OnClickListener {
    // 0 stops playback and skips, 1 toggles mute, anything else forwards the click
    public final int action;
    public final InterstitialTemplateController controller;

    public ControllerClickListener(InterstitialTemplateController interstitialTemplateController, int action) {
        this.action = action;
        this.controller = interstitialTemplateController;
    }

    @Override
    public final void onClick(View view) {
        InterstitialTemplateController controller = this.controller;
        switch (action) {
            case 0: {
                // Stops the video if there is one, but the skip is reported to the listener even
                // when there is no video.
                BaseVideoAdView videoView = controller.videoView;
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                TemplateEventListener templateEventListener = controller.listener;
                if (templateEventListener != null) {
                    templateEventListener.onSkipped();
                }
                return;
            }
            case 1: {
                BaseVideoAdView videoView = controller.videoView;
                if (videoView != null) {
                    // Flips the video's current muted flag; setMuted then updates both the video
                    // and the mute button's selected state.
                    controller.setMuted(!videoView.muted);
                }
                return;
            }
            default: {
                TemplateEventListener templateEventListener = controller.listener;
                if (templateEventListener != null) {
                    templateEventListener.onClicked(view);
                }
                return;
            }
        }
    }
}
