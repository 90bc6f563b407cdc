/*
 * Holds a trim path's parsed settings and turns them into drawing content. create ignores the
 * drawable and the composition, and builds a ShapeTrimPathContent from the given AnimationRegistry
 * and this object, so that content reads start, end, offset, type and hidden from the fields here.
 */
package curve;

import app.animation.keyframe.AnimatableList;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import layer.AnimationRegistry;
import lottie.trim.DrawingContent;
import lottie.trim.ShapeTrimPathContent;

/** Lottie's ShapeTrimPath: the parsed trim-path element (start, end, offset, type, hidden). */
public class ShapeTrimPathData implements ContentFactory {
    public final ShapeTrimPath.Type type;
    public final AnimatableList start;
    public final AnimatableList end;
    public final AnimatableList offset;
    public final boolean hidden;

    public ShapeTrimPathData(ShapeTrimPath.Type type, AnimatableList start, AnimatableList end, AnimatableList offset, boolean hidden) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }

    public ShapeTrimPath.Type getType() {
        return type;
    }

    @Override
    public DrawingContent create(LottieDrawable drawable, LottieComposition composition, AnimationRegistry layer) {
        // The whole object is passed rather than single values, so the content sees all five
        // fields as they were set at construction.
        return new ShapeTrimPathContent(layer, this);
    }
}
