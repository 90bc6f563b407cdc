/*
 * One factory method that takes the drawable, the parsed composition and the owning layer's
 * registry, and returns the content that draws this element.
 */
package curve;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import layer.AnimationRegistry;
import lottie.trim.DrawingContent;

/** Lottie's ContentModel: a parsed shape element that builds its drawing content for a layer. */
public interface ContentFactory {
    DrawingContent create(LottieDrawable drawable, LottieComposition composition, AnimationRegistry layer);
}
