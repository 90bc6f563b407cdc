/*
 * Starts MyApp as declared in the manifest and checks three things about onCreate: it stores the
 * application statically, it opens the shared database, and it registers an
 * ActivityLifecycleTracker that sees activities start and resume.
 */
package com.dalreren.wallpapers;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.dalreren.wallpapers.dao.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import base.ActivityLifecycleTracker;
import base.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    /** The host starts MyApp from the manifest; it keeps itself, tracks activities, opens the store. */
    @Test
    public void startKeepsAppTracksActivitiesAndOpensDatabase() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Robolectric keeps statics between tests: start from a fresh process state.
        AppContextHolder.application = null;
        AppDatabase.instance = null;
        app.onCreate();
        assertSame(app, AppContextHolder.application);
        // getInstance must return the instance onCreate already opened, not make another one.
        assertSame(AppDatabase.instance, AppDatabase.getInstance(app));

        // The callback list is a private field of Application, read by reflection. The last
        // tracker found is kept; if none is registered, tracker stays null and the test fails
        // below.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        ActivityLifecycleTracker tracker = null;
        for (Object callback : callbacks) {
            if (callback instanceof ActivityLifecycleTracker) {
                tracker = (ActivityLifecycleTracker) callback;
            }
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, tracker.resumedActivity);
        assertTrue(tracker.startedCount > 0);
    }
}
