/*
 * Hands out byte and int buffers for a GIF decoder. They come from Glide's ArrayPool when one was
 * given, and are new arrays otherwise.
 */
package app.work;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Glide's GifBitmapProvider: the pools a GIF decoder takes its buffers from (array pool optional). */
public class FramePoolProvider {
    public final BitmapPool bitmapPool;
    public final ArrayPool arrayPool;

    public FramePoolProvider(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    public byte[] obtainByteArray(int size) {
        // Without a pool, each call allocates a new array of exactly size elements.
        return arrayPool == null ? new byte[size] : arrayPool.get(size, byte[].class);
    }

    public int[] obtainIntArray(int size) {
        return arrayPool == null ? new int[size] : arrayPool.get(size, int[].class);
    }
}
