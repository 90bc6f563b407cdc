/*
 * Toggles the video's sound on each tap of the volume button. Every click reads the video view's
 * current mute flag and asks the owner to set the opposite, so two taps return to the starting
 * state.
 */
package mediacontroller;

import android.view.View;

/** The volume button: turns the sound off or on again. kind is the caller's, kept as it passes it. */
public final class VolumeClickListener implements View.OnClickListener {
    public final int kind;
    public final MediaControllerViews views;

    public VolumeClickListener(int kind, MediaControllerViews views) {
        this.kind = kind;
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        views.owner.setMute(!views.videoView.mute);
    }
}
