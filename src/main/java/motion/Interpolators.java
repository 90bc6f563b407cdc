package motion;

import android.view.animation.LinearInterpolator;

/**
 * Shared interpolator instances (the linear one Material's AnimationUtils also keeps; that class
 * cannot load here without androidx.interpolator).
 */
public final class Interpolators {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();

    private Interpolators() {
    }
}
