/*
 * Contract for animated values: build an animation, expose keyframes, report single-keyframe
 * state.
 */
package app.animation.keyframe;

import app.anim.BaseKeyframeAnimation;

import java.util.List;

public interface AnimatableValue {
   BaseKeyframeAnimation createAnimation();

   List getKeyframes();

    boolean isSingleKeyframe();
}
