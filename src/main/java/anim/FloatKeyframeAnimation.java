/*
 * Computes a float for a keyframe. A value callback's answer wins when it gives one; otherwise the
 * start and end values are blended linearly by the fraction.
 */
package anim;

import app.anim.BaseKeyframeAnimation;
import app.animation.Keyframe;

import com.airbnb.lottie.utils.MiscUtils;

import java.util.List;

/** Lottie's FloatKeyframeAnimation: float values blended between a keyframe's start and end. */
public class FloatKeyframeAnimation extends BaseKeyframeAnimation {

    public FloatKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object computeFrame(Keyframe keyframe, float fraction) {
        Object value = callbackValue(keyframe, fraction);
        if (value != null) {
            return value;
        }
        // Example: start 0, end 10 and fraction 0.3 give 3.
        return MiscUtils.lerp((Float) keyframe.startValue, (Float) keyframe.endValue, fraction);
    }
}
