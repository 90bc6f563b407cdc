/*
 * Computes a point along a path for a keyframe. Missing or equal start and end points return the
 * start as is, and a value callback may answer next. Otherwise a path from start to end, shaped by
 * the keyframe's control points, is built and measured, and the point at that fraction of its
 * length is returned. pathMeasure and pos are reused on every call, so one instance must not
 * compute on two threads at once.
 */
package app.anim;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import app.animation.Keyframe;

import com.airbnb.lottie.utils.Utils;

import java.util.List;

/**
 * Lottie's PathKeyframeAnimation: a point moving along the path from a keyframe's start point to
 * its end point, curved by the keyframe's control points (startPoint/endPoint).
 */
public class KeyframeAnimation extends BaseKeyframeAnimation {
    public final PathMeasure pathMeasure = new PathMeasure();
    public final float[] pos = new float[2];

    public KeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object computeFrame(Keyframe keyframe, float fraction) {
        PointF start = (PointF) keyframe.startValue;
        PointF end = (PointF) keyframe.endValue;
        if (start == null || end == null || start.equals(end.x, end.y)) {
            return start;
        }
        if (callback != null) {
            Object value = callback.getValueInternal(keyframe.startFrame, keyframe.endFrame, start, end,
                    getLinearProgress(), fraction, progress);
            if (value != null) {
                return value;
            }
        }
        Path path = Utils.createPath(start, end, keyframe.startPoint, keyframe.endPoint);
        pathMeasure.setPath(path, false);
        // The fraction is of arc length: 0.5 on a path 200 long gives the point 100 along it.
        pathMeasure.getPosTan(fraction * pathMeasure.getLength(), pos, null);
        return new PointF(pos[0], pos[1]);
    }
}
