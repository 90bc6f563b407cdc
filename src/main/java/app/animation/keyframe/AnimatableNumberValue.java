/*
 * Holds a keyframe list and builds a StaticKeyframeAnimation over it with the given kind. Kind 2
 * yields integer blending and kind 3 yields scale blending. createAnimation makes a new animation
 * each time it is called.
 */
package app.animation.keyframe;

import app.anim.BaseKeyframeAnimation;
import app.anim.StaticKeyframeAnimation;

import java.util.ArrayList;

import download.CacheListener;

/**
 * Lottie's AnimatableIntegerValue (animation kind 2, e.g. opacity) and AnimatableScaleValue
 * (kind 3), merged: a keyframe list building a straight-line keyframe animation.
 */
public final class AnimatableNumberValue extends CacheListener {
    public final int animationKind;

    public AnimatableNumberValue(ArrayList keyframes, int animationKind) {
        super(2, keyframes);
        this.animationKind = animationKind;
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new StaticKeyframeAnimation(getKeyframes(), animationKind);
    }
}
