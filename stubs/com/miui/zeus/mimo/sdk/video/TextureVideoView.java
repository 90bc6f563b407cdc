// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.video.TextureVideoView (no registry serves
// the SDK): the surface an ad video is drawn on; the tree finds it by id and casts it, and keeps
// its mute state on it (setMute).
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureVideoView extends TextureView {
    public boolean mute;

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
