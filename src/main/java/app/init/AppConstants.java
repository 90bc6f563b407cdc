package app.init;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;


import motion.Interpolators;

public abstract class AppConstants {
    public static final int defaultValue;
    // Touches the shared linear interpolator and creates a main-thread handler when the class loads.
    static {
        // Assigned here rather than inline, so defaultValue is not a compile-time constant and
        // reading it runs this block.
        defaultValue = 0;
        LinearInterpolator linear = Interpolators.LINEAR;
        new Handler(Looper.getMainLooper(), new RecycleCallback(1));
    }
}
