/*
 * Wraps an AnimatedImageDrawable so Glide can hold it as a resource, weigh it for its memory cache
 * and release it.
 */
package app.work;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A decoded animated image as a Glide resource. Its size is an estimate: width x height x 4 bytes,
 * twice over for the frames being drawn and decoded. Recycling stops the animation.
 */
public final class AnimatedDrawableResource implements Resource<Drawable> {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public AnimatedDrawableResource(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return Drawable.class;
    }

    @Override
    public Drawable get() {
        return drawable;
    }

    @Override
    public int getSize() {
        // For example, a 200 x 100 image counts as 200 * 100 * 4 * 2 = 160000 bytes.
        return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 * 2;
    }

    @Override
    public void recycle() {
        // Stops the animation and clears its callbacks, so a recycled drawable no longer runs or
        // notifies listeners.
        drawable.stop();
        drawable.clearAnimationCallbacks();
    }
}
