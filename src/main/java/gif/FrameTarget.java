/*
 * Keeps the last bitmap delivered for one frame index and drops the reference when the load is
 * cleared. Nothing here then holds a bitmap that Glide may have reused.
 */
package gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Glide's GifFrameLoader.DelayTarget: receives one decoded frame of a GIF. */
public class FrameTarget extends CustomTarget<Bitmap> {
    public final int index;
    public Bitmap resource;

    public FrameTarget(int index) {
        this.index = index;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.resource = resource;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        resource = null;
    }
}
