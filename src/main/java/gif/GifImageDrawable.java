/*
 * Draws the frame held by a shared FrameSequenceLoader, scaled to the drawable's bounds. Every
 * drawable made from the same GifState shares one loader. start registers this drawable in the
 * loader's callbacks and marks the loader running; stop unregisters it and clears running only
 * when no other drawable is still registered. Setting recycled turns draw into a no-op but leaves
 * the loader registration as it is.
 */
package gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Glide's GifDrawable: draws its frame loader's frame; stop() leaves the loader, recycled ends it. */
public class GifImageDrawable extends Drawable {
    public final GifState state;
    public boolean recycled;
    public boolean running;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifImageDrawable(GifState state) {
        this.state = state;
    }

    public void start() {
        running = true;
        state.frameLoader.callbacks.add(this);
        state.frameLoader.running = true;
    }

    public void stop() {
        running = false;
        state.frameLoader.callbacks.remove(this);
        // Only the last drawable to stop halts the loader. For example, with two drawables
        // started, stopping one leaves running true.
        if (state.frameLoader.callbacks.isEmpty()) {
            state.frameLoader.running = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The frame is read on every draw, so a new frameBitmap appears the next time the drawable
        // is drawn.
        Bitmap frame = state.frameLoader.frameBitmap;
        if (recycled || frame == null) {
            return;
        }
        // A null source rectangle draws the whole bitmap, scaled into the bounds through the
        // filtering paint.
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    /** Glide's GifDrawable.GifState: the frame loader shared by copies of the drawable. */
    public static final class GifState extends ConstantState {
        public final FrameSequenceLoader frameLoader;

        public GifState(FrameSequenceLoader frameLoader) {
            this.frameLoader = frameLoader;
        }

        @Override
        public Drawable newDrawable() {
            // Every drawable made here shares this state's loader, so copies show the same frame.
            return new GifImageDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
