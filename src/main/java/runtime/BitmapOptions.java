/*
 * Builds a new BitmapFactory.Options on every call, so one caller's changes never reach another's.
 */
package runtime;

import android.graphics.BitmapFactory;

/** The options the SDK decodes its ad images with (full colour). */
public final class BitmapOptions {
    public static BitmapFactory.Options decodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps alpha and 8 bits per channel, which is four bytes per pixel.
        options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
        return options;
    }
}
