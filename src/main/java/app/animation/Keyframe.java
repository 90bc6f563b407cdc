/*
 * Holds one animation segment: start and end values, the frames where it begins and ends, and
 * either one interpolator or separate x and y interpolators. Start and end progress are worked out
 * on first request from the composition's frame span and cached in the progress fields, and
 * getEndProgress builds on getStartProgress. Without a composition the segment reports the full 0
 * to 1 range, and a segment with no interpolator at all counts as static.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

import curve.LookupTable;

public class Keyframe {
    public float cachedEndProgress = -3.9876458E6f;
    public int cachedEndIndex = 784923401;
    public float cachedStartProgress = -3.9876458E6f;
    public int cachedStartIndex = 784923401;
    public PointF endPoint;
    public Object endValue;
    public float endProgress;
    public Float endFrame;
    public final float startFrame;
    public PointF startPoint;
    public final Object startValue;
    public final LottieComposition composition;
    public float startProgress;
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;

    /**
     * A null endFrame is allowed and makes getEndProgress report 1 when a composition is set.
     */
    public Keyframe(LottieComposition composition, Object startValue, Object endValue,
                    Interpolator interpolator, float startFrame, Float endFrame) {
        // Every constructor starts both progress fields at Float.MIN_VALUE, the marker the getters
        // test to know that nothing is cached yet.
        startProgress = Float.MIN_VALUE;
        endProgress = Float.MIN_VALUE;
        startPoint = null;
        endPoint = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        xInterpolator = null;
        yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Takes per-axis interpolators only and always leaves endFrame null, so its end progress is 1
     * whenever a composition is set.
     */
    public Keyframe(LottieComposition composition, Object startValue, Object endValue,
                    Interpolator interpolatorX, Interpolator interpolatorY, float startFrame) {
        startProgress = Float.MIN_VALUE;
        endProgress = Float.MIN_VALUE;
        startPoint = null;
        endPoint = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = interpolatorX;
        this.yInterpolator = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * Takes point values with all three interpolators, any of which may be null; isStatic is true
     * only if all three are.
     */
    public Keyframe(LottieComposition composition, PointF startValue, PointF endValue,
                    Interpolator interpolator, Interpolator interpolatorX, Interpolator interpolatorY,
                    float startFrame, Float endFrame) {
        startProgress = Float.MIN_VALUE;
        endProgress = Float.MIN_VALUE;
        startPoint = null;
        endPoint = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = interpolatorX;
        this.yInterpolator = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Makes a constant segment: both ends hold the same value, there is no composition so progress
     * spans 0 to 1, and with no interpolator isStatic is true.
     */
    public Keyframe(Object value) {
        startProgress = Float.MIN_VALUE;
        endProgress = Float.MIN_VALUE;
        startPoint = null;
        endPoint = null;
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Like the single-value form but with a separate lookup table for each end; it is still static
     * and spans 0 to 1.
     */
    public Keyframe(LookupTable startValue, LookupTable endValue) {
        startProgress = Float.MIN_VALUE;
        endProgress = Float.MIN_VALUE;
        startPoint = null;
        endPoint = null;
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public final boolean isStatic() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    /**
     * With a composition spanning frames 0 to 60 and this segment 15 to 30, start progress is
     * 15/60 = 0.25 and end progress is 0.25 + 15/60 = 0.5; the result is cached after the first
     * call.
     */
    public final float getEndProgress() {
        if (composition == null) return 1.0f;
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1.0f;
            } else {
                float startProgress = getStartProgress();
                float f = endFrame - startFrame;
                float f2 = composition.getEndFrame() - composition.getStartFrame();
                endProgress = startProgress + (f / f2);
            }
        }
        return endProgress;
    }

    /**
     * Measures startFrame from the composition's first frame as a fraction of its length, so frame
     * 15 in a 0 to 60 span gives 0.25.
     */
    public final float getStartProgress() {
        if (composition == null) return 0.0f;
        if (startProgress == Float.MIN_VALUE) {
            float f = startFrame - composition.getStartFrame();
            float f2 = composition.getEndFrame() - composition.getStartFrame();
            startProgress = f / f2;
        }
        return startProgress;
    }

    @Override
    public final String toString() {
        // The x and y interpolators are left out of this text.
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
