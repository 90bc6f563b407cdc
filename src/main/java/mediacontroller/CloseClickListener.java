/*
 * Always stops playback and hides the video view first, then notifies the controller if one is
 * set, so closing works even without a controller.
 */
package mediacontroller;

import android.view.View;

/** The close button: stops the video, hides the ad and tells the media controller. */
public final class CloseClickListener implements View.OnClickListener {
    public final MediaControllerViews views;

    public CloseClickListener(MediaControllerViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        views.owner.stopPlayback();
        views.owner.setVisibility(View.GONE);
        if (views.mediaController != null) {
            views.mediaController.onCloseClick();
        }
    }
}
