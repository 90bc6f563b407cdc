/*
 * Passes the tapped view to the media controller as it is at click time. Taps before a controller
 * is set are ignored.
 */
package mediacontroller;

import android.view.View;

/** A tap on one of the interstitial's ad areas: goes to the media controller. */
public final class AdClickListener implements View.OnClickListener {
    public final MediaControllerViews views;

    public AdClickListener(MediaControllerViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        if (views.mediaController != null) {
            views.mediaController.onAdViewClick(view);
        }
    }
}
