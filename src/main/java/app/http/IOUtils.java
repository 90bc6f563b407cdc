/*
 * Closes a Closeable, doing nothing for null and logging any failure instead of throwing it.
 */
package app.http;

import java.io.Closeable;

import runtime.MimoLogger;

/** The SDK's IO helper: closes a stream, ignoring null and logging a failure. */
public final class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            MimoLogger.errorWithThrowable("IOUtils", "close failed", e);
        }
    }
}
