/*
 * Declares two callbacks: one taking a LottieValueCallback and a value, the other taking key
 * paths, a depth and results.
 */
package glyphs;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;

public interface GlyphCallback {
    void onStateChanged(LottieValueCallback source, Object value);

    void onUpdate(KeyPath path, int depth, ArrayList results, KeyPath currentPath);
}
