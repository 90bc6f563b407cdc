/*
 * Holds a GIF's current frame and the state that GifImageDrawable reads and changes. Drawables
 * draw frameBitmap; start adds a drawable to callbacks and sets running; stop removes it and
 * clears running once callbacks is empty. frameSize is computed once from the first frame's byte
 * size and stays the same when frameBitmap is replaced.
 */
package gif;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;

/** Glide's GifFrameLoader: first frame, frame decoder, drawables showing it, frame targets, pools. */
public class FrameSequenceLoader {
    public Bitmap frameBitmap;
    public final Object decoder;
    public final int frameSize;
    public final List callbacks = new ArrayList();
    public final BitmapPool bitmapPool;
    public boolean running;
    public FrameTarget currentTarget;
    public FrameTarget nextTarget;
    public FrameTarget pendingTarget;
    public final RequestManager requestManager;
    public boolean cleared;

    public FrameSequenceLoader(RequestManager requestManager, Object decoder, BitmapPool bitmapPool, Bitmap firstFrame) {
        this.requestManager = requestManager;
        this.decoder = decoder;
        this.bitmapPool = bitmapPool;
        this.frameBitmap = firstFrame;
        this.frameSize = Util.getBitmapByteSize(firstFrame);
    }
}
