/*
 * Blends a keyframe's start and end values in a straight line, with the value type chosen by kind.
 * Kind 2 blends integers, kind 3 blends the x and y scales of ScaleXY separately, and any other
 * kind blends PointF coordinates. A value callback's answer, when it gives one, is returned
 * instead.
 */
package app.anim;

import android.graphics.PointF;

import app.animation.Keyframe;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.ScaleXY;

import java.util.List;

/**
 * Lottie's merged straight-line keyframe animations: kind 1 PointKeyframeAnimation (PointF),
 * kind 2 IntegerKeyframeAnimation (Integer, e.g. opacity), kind 3 ScaleKeyframeAnimation (ScaleXY).
 */
public class StaticKeyframeAnimation extends BaseKeyframeAnimation {
    public final int kind;

    public StaticKeyframeAnimation(List keyframes, int kind) {
        super(keyframes);
        this.kind = kind;
    }

    @Override
    public Object computeFrame(Keyframe keyframe, float fraction) {
        Object value = callbackValue(keyframe, fraction);
        if (value != null) {
            return value;
        }
        // kind is fixed at construction; a kind that does not match the keyframes' value type
        // fails with a ClassCastException.
        switch (kind) {
            case 2:
                return MiscUtils.lerp((Integer) keyframe.startValue, (Integer) keyframe.endValue, fraction);
            case 3: {
                ScaleXY start = (ScaleXY) keyframe.startValue;
                ScaleXY end = (ScaleXY) keyframe.endValue;
                return new ScaleXY(MiscUtils.lerp(start.getScaleX(), end.getScaleX(), fraction),
                        MiscUtils.lerp(start.getScaleY(), end.getScaleY(), fraction));
            }
            default: {
                PointF start = (PointF) keyframe.startValue;
                PointF end = (PointF) keyframe.endValue;
                // Example: from (0,0) to (10,20) at fraction 0.5 gives (5,10).
                return new PointF(start.x + fraction * (end.x - start.x), start.y + fraction * (end.y - start.y));
            }
        }
    }
}
