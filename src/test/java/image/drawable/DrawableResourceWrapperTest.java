/*
 * Checks DrawableResourceWrapper for a plain bitmap drawable (kind 0) and for a GIF drawable (kind
 * 1). It covers what get returns, the reported class and byte size, and what recycle releases back
 * to Glide's bitmap and array pools.
 */
package image.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import app.work.FramePoolProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import gif.FrameSequenceLoader;
import gif.FrameTarget;
import gif.GifImageDrawable;
import gifdecoder.GifFrameDecoder;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawableResourceWrapperTest {
  /** A plain drawable: a fresh copy per get, 4 bytes a pixel, its own class. */
  @Test public void plainDrawable() {
    BitmapDrawable image = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
        Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
    DrawableResourceWrapper resource = new DrawableResourceWrapper(image, 0);
    // get is expected to give a new Drawable, not the one that was wrapped.
    Drawable copy = (Drawable) resource.get();
    assertNotSame(image, copy);
    assertEquals(BitmapDrawable.class, resource.getResourceClass());
    // 100 × 50 pixels at 4 bytes each for ARGB_8888 gives 20000 bytes.
    assertEquals(100 * 50 * 4, resource.getSize());
    resource.recycle();
    // Recycling the wrapper leaves the wrapped bitmap alone.
    assertFalse(image.getBitmap().isRecycled());
  }

  /** A GIF: size counts decoder buffers and first frame; recycle tears down the loader and decoder. */
  @Test public void gifRecycleTearsDownLoaderAndDecoder() {
    LruBitmapPool bitmaps = new LruBitmapPool(10_000_000);
    LruArrayPool arrays = new LruArrayPool();
    FramePoolProvider provider = new FramePoolProvider(bitmaps, arrays);
    // The 300-byte data buffer and the 10×10 frame size feed the size check below.
    GifFrameDecoder decoder = new GifFrameDecoder(provider, new GifHeader(), ByteBuffer.allocate(300), 10, 10);
    Bitmap first = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    FrameSequenceLoader loader = new FrameSequenceLoader(
        Glide.with(RuntimeEnvironment.getApplication()), decoder, bitmaps, first);
    // Both targets are set so that recycle can be seen clearing them.
    loader.currentTarget = new FrameTarget(0);
    loader.nextTarget = new FrameTarget(1);
    GifImageDrawable gif = new GifImageDrawable(new GifImageDrawable.GifState(loader));
    // Starting the drawable sets the loader running, so recycle has to stop it.
    gif.start();

    DrawableResourceWrapper resource = new DrawableResourceWrapper(gif, 1);
    assertEquals(GifImageDrawable.class, resource.getResourceClass());
    // The 300 is the decoder's data buffer, the first 100 matches the pixel buffer that is
    // returned to the array pool, and the last 400 matches the 10 × 10 × 4 bytes of the first
    // frame.
    assertEquals(300 + 100 + 100 * 4 + 400, resource.getSize());
    // The buffer is saved before recycle, so it can be found in the array pool afterwards.
    byte[] pixels = decoder.pixelBuffer;

    resource.recycle();
    assertTrue(gif.recycled);
    assertFalse(loader.running);
    assertTrue(loader.callbacks.isEmpty());
    assertNull(loader.frameBitmap);
    assertNull(loader.currentTarget);
    assertNull(loader.nextTarget);
    assertTrue(loader.cleared);
    assertNull(decoder.header);
    assertNull(decoder.data);
    // The first frame and the pixel buffer are expected to go back to Glide's pools, not to be
    // dropped.
    assertSame(first, bitmaps.get(10, 10, Bitmap.Config.ARGB_8888));
    assertSame(pixels, arrays.getExact(100, byte[].class));
  }
}
