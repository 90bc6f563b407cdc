/*
 * Holds one LinearInterpolator as a constant so callers can share a single instance.
 */
package motion;

import android.view.animation.LinearInterpolator;

/**
 * Shared interpolator instances (the linear one, as Material's AnimationUtils keeps it).
 */
public final class Interpolators {
    public static final LinearInterpolator LINEAR = new LinearInterpolator();

    /**
     * Private, so the class cannot be instantiated and only serves its constant.
     */
    private Interpolators() {
    }
}
