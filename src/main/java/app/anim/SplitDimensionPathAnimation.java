/*
 * Builds a point from two separate float animations, one for x and one for y, driven by the same
 * progress. It holds no keyframes of its own, so setProgress skips the base clamping. It passes
 * the progress to both children, stores it and always notifies listeners.
 */
package app.anim;

import android.graphics.PointF;

import app.animation.Keyframe;

import java.util.Collections;

/** Lottie's SplitDimensionPathKeyframeAnimation: a point whose x and y run on their own animations. */
public class SplitDimensionPathAnimation extends BaseKeyframeAnimation {
    public final BaseKeyframeAnimation xAnimation;
    public final BaseKeyframeAnimation yAnimation;

    public SplitDimensionPathAnimation(BaseKeyframeAnimation xAnimation, BaseKeyframeAnimation yAnimation) {
        super(Collections.emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }

    @Override
    public void setProgress(float progress) {
        xAnimation.setProgress(progress);
        yAnimation.setProgress(progress);
        this.progress = progress;
        cancel();
    }

    @Override
    public Object computeValue() {
        // Each child computes its own value, and both must yield a Float.
        return new PointF((Float) xAnimation.computeValue(), (Float) yAnimation.computeValue());
    }

    @Override
    public Object computeFrame(Keyframe keyframe, float fraction) {
        return computeValue();
    }
}
