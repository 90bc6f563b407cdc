/*
 * Once registered with an application, this hears of every activity's destruction. It releases the
 * feed controller only when the destroyed activity is the controller's currentActivity at that
 * moment, and ignores all other lifecycle events.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.feed.ui.FeedUIController;

/**
 * Follows the activity a feed ad is shown in: when that activity is destroyed the controller is
 * released.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final FeedUIController controller;

    public LifecycleCallbacks(FeedUIController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The check is by identity and reads currentActivity on each call, so a later change of
        // activity is followed. If currentActivity is null, no activity matches.
        if (activity == controller.currentActivity) {
            controller.release();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
