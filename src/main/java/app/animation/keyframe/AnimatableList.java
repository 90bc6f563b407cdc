/*
 * Float keyframe value: the constructor hands the keyframe list to CacheListener with code 2, and
 * each createAnimation call wraps the inherited data, as a List, in a new FloatKeyframeAnimation.
 */
package app.animation.keyframe;

import anim.FloatKeyframeAnimation;
import app.anim.BaseKeyframeAnimation;

import java.util.ArrayList;
import java.util.List;

import download.CacheListener;

public final class AnimatableList extends CacheListener {

    public AnimatableList(ArrayList keyframes) {
        super(2, keyframes);
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new FloatKeyframeAnimation((List) data);
    }
}
