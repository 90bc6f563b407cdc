/*
 * Serves two Glide loader contracts with one class. decode checks and base64-decodes a data URL,
 * open reads a file, close closes a stream, and getDataClass tells Glide the data is an
 * InputStream. Which interface the factory calls through decides which method runs. kind and owner
 * only keep the values the caller passed.
 */
package store;

import android.util.Base64;

import com.bumptech.glide.load.model.DataUrlLoader;
import com.bumptech.glide.load.model.FileLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The stream source behind two Glide loader factories: kind 21 decodes base64 image data URLs
 * (DataUrlLoader), any other kind opens files (FileLoader).
 */
public final class PrefStore implements DataUrlLoader.DataDecoder<InputStream>, FileLoader.FileOpener<InputStream> {
    public final int kind;
    public final Object owner;

    public PrefStore(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public PrefStore(int kind) {
        this(kind, null);
    }

    @Override
    public InputStream decode(String url) {
        // The checks run in order: prefix, then comma, then base64 marker, and each fails with its
        // own IllegalArgumentException.
        if (!url.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int comma = url.indexOf(',');
        if (comma == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        // Only the text before the first comma is tested, so data:image/png;base64,AAAA passes
        // while data:image/png,AAAA fails here.
        if (!url.substring(0, comma).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        // The whole decoded image is held in memory. Text that is not valid base64 makes
        // Base64.decode throw IllegalArgumentException.
        return new ByteArrayInputStream(Base64.decode(url.substring(comma + 1), Base64.DEFAULT));
    }

    @Override
    public InputStream open(File file) throws FileNotFoundException {
        // Throws FileNotFoundException for a file that is missing or cannot be opened. The stream
        // is later closed through close.
        return new FileInputStream(file);
    }

    @Override
    public void close(InputStream data) throws IOException {
        data.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
