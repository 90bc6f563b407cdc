/*
 * Turns a progress value over an ordered keyframe list into an animated value. setProgress clamps
 * and stores the progress and notifies listeners. getCurrentKeyframe finds the keyframe covering
 * it, and getLinearProgress and getInterpolatedProgress place it within that keyframe.
 * computeValue then hands the keyframe and the eased fraction to the subclass's computeFrame.
 * Keyframes must be sorted by start progress. An optional LottieValueCallback may replace the
 * computed value.
 */
package app.anim;

import app.animation.Keyframe;

import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lottie's BaseKeyframeAnimation over the tree's Keyframe: a progress through a keyframe list and
 * the value at that progress. cancel() is Lottie's notifyListeners, getProgress() its end
 * progress, computeValue() its getValue() and computeFrame its getValue(keyframe, progress).
 */
public abstract class BaseKeyframeAnimation {
    public final List<AnimationListener> listeners = new ArrayList<>(1);
    public final List keyframes;
    /**
     * Starts at 0, so the first setProgress to any other value notifies listeners.
     */
    public float progress = 0f;
    public LottieValueCallback callback;

    public BaseKeyframeAnimation(List keyframes) {
        this.keyframes = keyframes;
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setCallback(LottieValueCallback callback) {
        this.callback = callback;
    }

    public void setProgress(float progress) {
        if (keyframes.isEmpty()) {
            return;
        }
        // Clamps into the list's range. Example: keyframes spanning 0.2 to 0.8 turn 0.1 into 0.2
        // and 0.9 into 0.8.
        float start = ((Keyframe) keyframes.get(0)).getStartProgress();
        if (progress < start) {
            progress = start;
        } else if (progress > getProgress()) {
            progress = getProgress();
        }
        // An unchanged progress sends no notice, so listeners run only on real changes.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        cancel();
    }

    public void cancel() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public float getProgress() {
        // An empty list reports 1 as its end progress.
        return keyframes.isEmpty() ? 1f : ((Keyframe) keyframes.get(keyframes.size() - 1)).getEndProgress();
    }

    public Keyframe getCurrentKeyframe() {
        // Scans from the last keyframe down and returns the first one starting at or before
        // progress. Index 0 is left out of the loop as the fallback, which also covers progress
        // before every start. The list must not be empty.
        for (int i = keyframes.size() - 1; i > 0; i--) {
            Keyframe keyframe = (Keyframe) keyframes.get(i);
            if (progress >= keyframe.getStartProgress()) {
                return keyframe;
            }
        }
        return (Keyframe) keyframes.get(0);
    }

    public float getLinearProgress() {
        Keyframe keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        // Example: a keyframe from 0.2 to 0.6 at progress 0.3 gives 0.1 / 0.4 = 0.25.
        return (progress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
    }

    public float getInterpolatedProgress() {
        Keyframe keyframe = getCurrentKeyframe();
        // With no interpolator the eased fraction is 0, so the value stays at the keyframe's
        // start.
        if (keyframe.isStatic() || keyframe.interpolator == null) {
            return 0f;
        }
        return keyframe.interpolator.getInterpolation(getLinearProgress());
    }

    public Object computeValue() {
        return computeFrame(getCurrentKeyframe(), getInterpolatedProgress());
    }

    public abstract Object computeFrame(Keyframe keyframe, float fraction);

    /**
     * The value callback's answer for a keyframe with both values, or null without a callback; a
     * keyframe missing a value is refused.
     */
    protected Object callbackValue(Keyframe keyframe, float fraction) {
        // Both values are checked before the callback is asked, so a keyframe missing either one
        // fails even when a callback is set.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        return callback == null ? null : callback.getValueInternal(keyframe.startFrame, keyframe.endFrame,
                keyframe.startValue, keyframe.endValue, fraction, getLinearProgress(), progress);
    }
}
