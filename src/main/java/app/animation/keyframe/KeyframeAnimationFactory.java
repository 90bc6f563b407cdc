/*
 * Holds a shape's animatable properties as public final fields for other code to read. As a
 * ContentFactory it produces nothing, since create returns null whatever drawable, composition or
 * layer it is given.
 */
package app.animation.keyframe;

import layer.AnimationRegistry;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import curve.ContentFactory;
import lottie.trim.DrawingContent;

public final class KeyframeAnimationFactory implements ContentFactory {
    public final AnimatableValue animatableValue;
    public final AnimatableList heightValue;
    public final AnimatableNumberValue widthValue;
    public final AnimatableNumberValue positionValue;
    public final AnimatableList opacityValue;
    public final AnimatableList rotationValue;
    public final AnimatableList scaleValue;
    public final AnimatableListValue shapeValue;
    public final AnimatableList trimValue;

    /**
     * The parameter order differs from the field order: shape, generic value, width, height,
     * position, rotation, opacity, scale, trim. Height, rotation, opacity, scale and trim share
     * one type, so swapping any of them still compiles.
     */
    public KeyframeAnimationFactory(AnimatableListValue shapeValue, AnimatableValue animatableValue, AnimatableNumberValue width, AnimatableList height, AnimatableNumberValue position, AnimatableList rotation, AnimatableList opacity, AnimatableList scale, AnimatableList trim) {
        this.shapeValue = shapeValue;
        this.animatableValue = animatableValue;
        this.widthValue = width;
        this.heightValue = height;
        this.positionValue = position;
        this.rotationValue = rotation;
        this.opacityValue = opacity;
        this.scaleValue = scale;
        this.trimValue = trim;
    }

    @Override
    public final DrawingContent create(LottieDrawable drawable, LottieComposition composition, AnimationRegistry layer) {
        return null;
    }
}
