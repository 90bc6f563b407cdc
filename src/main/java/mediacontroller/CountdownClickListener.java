/*
 * Stops playback and shows the end page, then reports onVideoEnd just as a natural end does. The
 * controller call is skipped when none is set.
 */
package mediacontroller;

import android.view.View;

/** A tap on the countdown skips the video: it stops and the end page shows. */
public final class CountdownClickListener implements View.OnClickListener {
    public final MediaControllerViews views;

    public CountdownClickListener(MediaControllerViews views) {
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        views.owner.stopPlayback();
        views.owner.showEndPage();
        if (views.mediaController != null) {
            views.mediaController.onVideoEnd();
        }
    }
}
