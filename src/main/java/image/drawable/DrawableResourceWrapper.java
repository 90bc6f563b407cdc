/*
 * Adapts a drawable to Glide's resource lifecycle, with kind choosing the behavior: kind 0 treats
 * it as a plain drawable, and any other value treats it as a GifImageDrawable whose frame loader
 * and decoder hold pooled buffers. Glide calls initialize to warm the bitmap, getSize to weigh the
 * resource in its memory cache, and recycle to release it.
 */
package image.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.work.FramePoolProvider;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.RequestManager;

import gif.FrameSequenceLoader;
import gif.FrameTarget;
import gif.GifImageDrawable;

import gifdecoder.GifFrameDecoder;

public final class DrawableResourceWrapper extends DrawableResource {

    /**
     * Selects the behavior in each override; only 0 is handled as a plain drawable, and every
     * other value is cast to GifImageDrawable.
     */
    public final int kind;

    @Override
    public final void initialize() {
        switch(kind) {
            case 1:
                ((GifImageDrawable) this.drawable).state.frameLoader.frameBitmap.prepareToDraw();
                return;
            default:
                // Kinds other than 1 check the runtime type, so both bitmap drawables and animated
                // ones get warmed; other drawables are left as they are.
                Drawable currentDrawable = this.drawable;
                if(currentDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) this.drawable).getBitmap();
                    bitmap.prepareToDraw();
                } else if(currentDrawable instanceof GifImageDrawable) {
                    ((GifImageDrawable) this.drawable).state.frameLoader.frameBitmap.prepareToDraw();
                }
        }
    }

    @Override
    public final Class getResourceClass() {
        switch(kind) {
            case 0:
                return this.drawable.getClass();
            default:
                // Every non-zero kind reports the animated drawable class, whatever the instance's
                // runtime class.
                return GifImageDrawable.class;
        }
    }

    @Override
    public final int getSize() {
        int value;
        switch(kind) {
            case 0:
                Drawable currentDrawable = this.drawable;
                // Assumes 4 bytes per pixel, so a 100x50 drawable weighs 20,000. The floor of 1
                // keeps the size positive when an intrinsic dimension is 0 or -1: -1 x 50 x 4 =
                // -200 becomes 1.
                value = currentDrawable.getIntrinsicWidth() * currentDrawable.getIntrinsicHeight() * 4;
                return Math.max(1, value);
            default:
                FrameSequenceLoader frameLoader = ((GifImageDrawable) this.drawable).state.frameLoader;
                GifFrameDecoder gifDecoder = (GifFrameDecoder) frameLoader.decoder;
                // Sums the encoded data length, the byte pixel buffer, the int scratch buffer at 4
                // bytes per element, and the frame size held by the loader.
                value = gifDecoder.data.limit() + gifDecoder.pixelBuffer.length + gifDecoder.scratchBuffer.length * 4 + frameLoader.frameSize;
                return value;
        }
    }

    @Override
    public final void recycle() {
        switch(kind) {
            case 0:
                // Nothing is released for a plain drawable.
                return;
            default:

                GifImageDrawable imageWrapper = (GifImageDrawable) this.drawable;
                // Stops playback and flags the drawable before any buffer goes back to a pool.
                imageWrapper.stop();
                imageWrapper.recycled = true;
                FrameSequenceLoader frameLoader = imageWrapper.state.frameLoader;
                frameLoader.callbacks.clear();
                Bitmap gifFrameBitmap = frameLoader.frameBitmap;
                if(frameLoader.frameBitmap != null) {
                    frameLoader.bitmapPool.put(gifFrameBitmap);
                    frameLoader.frameBitmap = null;
                }
                frameLoader.running = false;
                FrameTarget frame = frameLoader.currentTarget;
                RequestManager requestManager = frameLoader.requestManager;
                if(frameLoader.currentTarget != null) {
                    // The current, next and pending frame targets are each cleared through the
                    // request manager and dropped, so no frame load stays attached to this loader.
                    requestManager.clear(frame);
                    frameLoader.currentTarget = null;
                }
                FrameTarget nextFrame = frameLoader.nextTarget;
                if(frameLoader.nextTarget != null) {
                    requestManager.clear(nextFrame);
                    frameLoader.nextTarget = null;
                }
                FrameTarget pendingFrame = frameLoader.pendingTarget;
                if(frameLoader.pendingTarget != null) {
                    requestManager.clear(pendingFrame);
                    frameLoader.pendingTarget = null;
                }
                GifFrameDecoder bufferObj = (GifFrameDecoder) frameLoader.decoder;
                bufferObj.header = null;
                byte[] frameBuffer = bufferObj.pixelBuffer;
                FramePoolProvider bitmapProvider = bufferObj.bitmapProvider;
                // Decoder arrays go back to the array pool only when one exists; with none, they
                // are simply dropped along with the decoder references.
                if(frameBuffer != null && bitmapProvider.arrayPool != null) {
                    ((ArrayPool) bitmapProvider.arrayPool).put(frameBuffer);
                }
                int[] rgbBuffer = bufferObj.scratchBuffer;
                if(rgbBuffer != null && bitmapProvider.arrayPool != null) {
                    ((ArrayPool) bitmapProvider.arrayPool).put(rgbBuffer);
                }
                Bitmap frameBmp = bufferObj.previousImage;
                if(frameBmp != null) {
                    ((com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool) bitmapProvider.bitmapPool).put(frameBmp);
                }
                bufferObj.previousImage = null;
                bufferObj.data = null;
                bufferObj.result = null;
                byte[] frameBuffer2 = bufferObj.blockBuffer;
                if(frameBuffer2 != null && bitmapProvider.arrayPool != null) {
                    ((ArrayPool) bitmapProvider.arrayPool).put(frameBuffer2);
                }
                frameLoader.cleared = true;
        }
    }

    public DrawableResourceWrapper(Drawable drawable, int tag) {
        super(drawable);
        this.kind = tag;
    }
}
