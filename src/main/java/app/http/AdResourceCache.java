/*
 * Each url's content is stored in a file named by the url's MD5 under mimo_cache, and any
 * non-empty file is reused.
 */
package app.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import runtime.GlobalContext;
import runtime.MimoLogger;

/**
 * Downloads an ad's image, icon, screenshot or video once into the app's cache folder
 * (mimo_cache, one file per url) and gives the local path the SDK's views read. Null when it could
 * not be fetched.
 */
public final class AdResourceCache {
    public static String cache(String url) {
        File dir = new File(GlobalContext.appContext.getCacheDir(), "mimo_cache");
        dir.mkdirs();
        File file = new File(dir, SignUtils.md5(url));
        // A non-empty file counts as cached; a missing or empty one is downloaded again.
        if (file.length() > 0) {
            return file.getPath();
        }
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
            return file.getPath();
        } catch (Exception e) {
            MimoLogger.errorWithThrowable("AdResourceCache", "cache failed: " + url, e);
            // The partial file is deleted, so a failed download is not taken as cached next time.
            file.delete();
            return null;
        }
    }
}
