/*
 * Tap handler for the template video view's children. It forwards to the attached controller's
 * event listener, and drops the tap when no controller or listener is attached.
 */
package interstitial.template;

import android.view.View;

public final class VideoClickListener implements View.OnClickListener {
    /**
     * TemplateVideoView passes 0 for the background image and 1 for the video surface.
     */
    public final int type;
    public final TemplateVideoView videoView;

    public VideoClickListener(TemplateVideoView templateVideoView, int type) {
        this.type = type;
        this.videoView = templateVideoView;
    }

    @Override
    public final void onClick(View view) {
        TemplateVideoView templateVideoView = this.videoView;
        switch (type) {
            case 0: {
                TemplateVideoListener templateVideoListener = templateVideoView.templateListener;
                if (templateVideoListener != null) {
                    // The cast means only an InterstitialTemplateController may be set as the
                    // template listener.
                    InterstitialTemplateController interstitialTemplateController = (InterstitialTemplateController) templateVideoListener;
                    TemplateEventListener templateEventListener = interstitialTemplateController.listener;
                    if (templateEventListener != null) {
                        templateEventListener.onClicked(view);
                    }
                }
                return;
            }
            default: {
                // Any type other than 0 takes this branch; it reports the same onClicked as type
                // 0.
                TemplateVideoListener templateVideoListener = templateVideoView.templateListener;
                if (templateVideoListener != null) {
                    InterstitialTemplateController interstitialTemplateController = (InterstitialTemplateController) templateVideoListener;
                    TemplateEventListener templateEventListener = interstitialTemplateController.listener;
                    if (templateEventListener != null) {
                        templateEventListener.onClicked(view);
                    }
                }
                return;
            }
        }
    }
}
