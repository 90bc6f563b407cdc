/*
 * Sets up the working buffers for decoding one GIF. The data is kept as a read-only view: decoding
 * cannot write through it, but the view still shares the caller's content. The pixel and scratch
 * arrays come from the provider sized width times height (100 by 50 gives 5000 entries each). The
 * 255-byte block buffer fits the largest GIF data sub-block.
 */
package gifdecoder;

import android.graphics.Bitmap;

import app.work.FramePoolProvider;

import com.bumptech.glide.gifdecoder.GifHeader;

import java.nio.ByteBuffer;

/**
 * The buffers of Glide's StandardGifDecoder: raw data, the frame's pixel indexes (width x height
 * bytes), the output scratch pixels (ints), the 255-byte block, header and previous frame.
 */
public class GifFrameDecoder {
    public ByteBuffer data;
    public byte[] pixelBuffer;
    public int[] scratchBuffer;
    public GifHeader header;
    public final FramePoolProvider bitmapProvider;
    public Bitmap previousImage;
    public Boolean result;
    public byte[] blockBuffer;

    public GifFrameDecoder(FramePoolProvider bitmapProvider, GifHeader header, ByteBuffer data, int width, int height) {
        this.bitmapProvider = bitmapProvider;
        this.header = header;
        this.data = data.asReadOnlyBuffer();
        this.pixelBuffer = bitmapProvider.obtainByteArray(width * height);
        this.scratchBuffer = bitmapProvider.obtainIntArray(width * height);
        this.blockBuffer = bitmapProvider.obtainByteArray(255);
    }
}
