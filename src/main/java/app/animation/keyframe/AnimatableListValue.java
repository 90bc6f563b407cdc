/*
 * Keyframe list value whose animation type depends on the first keyframe. A static first keyframe
 * yields a StaticKeyframeAnimation, and any other first keyframe yields a KeyframeAnimation over
 * the same list. The list is stored and returned as given, without copying.
 */
package app.animation.keyframe;

import app.anim.BaseKeyframeAnimation;
import app.animation.Keyframe;
import app.anim.KeyframeAnimation;
import app.anim.StaticKeyframeAnimation;

import java.util.ArrayList;
import java.util.List;

public final class AnimatableListValue implements AnimatableValue {
    public final List<Keyframe> keyframes;

    public AnimatableListValue() {
        this.keyframes = new ArrayList<>();

    }

    public AnimatableListValue(ArrayList keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        // Needs at least one keyframe; an empty list, such as the one the no-arg constructor
        // makes, throws IndexOutOfBoundsException here.
        if (((Keyframe) this.keyframes.get(0)).isStatic()) {
            return new StaticKeyframeAnimation(this.keyframes, 1);
        }
        return new KeyframeAnimation(this.keyframes);
    }

    @Override
    public final boolean isSingleKeyframe() {
        // True only for exactly one keyframe that is static; two static keyframes give false.
        return this.keyframes.size() == 1 && ((Keyframe) this.keyframes.get(0)).isStatic();
    }

    @Override
    public final List getKeyframes() {
        return this.keyframes;
    }
}
