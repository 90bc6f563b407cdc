/*
 * read returns an int code, and any IOException from the stream reaches the caller.
 */
package imaging;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one value (image type or orientation) from the head of an image stream.
 */
public interface HeaderReader {
    int read(InputStream stream, ArrayPool arrayPool) throws IOException;
}
