// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.video.feed.FeedVideoView (no registry
// serves the SDK): the feed ad's video view. It plays nothing; it keeps the ad (a(adInfo)), the
// mute state and its InteractionListener (video start/pause/resume, a(view) a click, a() the close).
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface InteractionListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void a(View view);

        void a();
    }

    public boolean mute;
    public BaseAdInfo adInfo;
    public InteractionListener interactionListener;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }
}
