/*
 * Glide decoder for animated WebP that takes either a ByteBuffer (kind 0) or an InputStream (any
 * other kind). handles sniffs the header with the handler's parser list and answers true only for
 * ANIMATED_WEBP. decode then wraps the source as a platform ImageDecoder source and passes it,
 * with the target size and options, to a shared static decode routine.
 */
package image.drawable;

import android.graphics.ImageDecoder;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import app.work.CommonActionHandler;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.util.ByteBufferUtil;

public final class ImageDecoderWrapper implements ResourceDecoder {

    public final int kind;
    public final CommonActionHandler decoder;
    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        ImageDecoder.Source decoderSource;
        switch(this.kind) {
            case 0:
                ByteBuffer btBufferSource = (ByteBuffer) source;
                decoderSource = ImageDecoder.createSource(btBufferSource);
                break;
            default:
                InputStream ioStream = (InputStream) source;
                // A stream is first read fully into a ByteBuffer, because the source is built from
                // a buffer.
                decoderSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(ioStream));
        }
        return CommonActionHandler.decodeAnimatedWebp(decoderSource, width, height, options);
    }
    @Override
    public final boolean handles(Object buffer, Options options) throws IOException {
        switch(kind) {
            case 0:
                ByteBuffer bufferValue = (ByteBuffer) buffer;
                return ImageHeaderParserUtils.getType((List) decoder.target, bufferValue) == ImageHeaderParser.ImageType.ANIMATED_WEBP;
            default:
                InputStream inputStreamValue = (InputStream) buffer;
                // The stream check also passes the handler's array pool, which the stream form of
                // getType takes for its read buffers.
                return ImageHeaderParserUtils.getType((List) decoder.target, inputStreamValue, (com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool) decoder.own) == ImageHeaderParser.ImageType.ANIMATED_WEBP;
        }
    }

    public ImageDecoderWrapper(CommonActionHandler type, int tag) {
        this.decoder = type;
        this.kind = tag;
    }
}
