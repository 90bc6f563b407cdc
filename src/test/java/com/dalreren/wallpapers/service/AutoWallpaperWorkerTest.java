/*
 * Runs AutoWallpaperWorker through a real WorkManager and checks the system wallpaper and the
 * saved preferences it leaves behind. startWork wires the test application into okdownload,
 * registers free space for the cache directory, clears the AppDatabase singleton, installs a
 * WorkManagerImpl as the global delegate and starts the TestHost, so it must run before any work
 * is queued. runOnce enqueues one request, waits until its state is finished and returns that
 * state. startWork and wallpaper are static so that other tests can reuse the same setup.
 */
package com.dalreren.wallpapers.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.dalreren.wallpapers.ui.activity.AutoWallpaperActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.cause.EndCause;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

import app.permission.ActivityUtils;
import app.wallpaper.auto.WallpaperDownloadListener;
import contenthost.TestHost;
import io.reactivex.rxjava3.schedulers.Schedulers;
import wallpapers.api.ApiClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoWallpaperWorkerTest {
    private final TestHost host = new TestHost();

    /** Real WorkManager (in-memory database, its own threads) and okdownload on this test's app. */
    public static WorkManager startWork(TestHost host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OkDownloadProvider.context = app;
        // okdownload checks the free space before it writes
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getCacheDir(), 1000, 1000, 1000);
        // Cleared so that the database is rebuilt for this test's application rather than reused
        // from an earlier test.
        AppDatabase.instance = null;
        Configuration config = new Configuration.Builder().build();
        // setDelegate makes WorkManager.getInstance below return this instance, so work enqueued
        // by the tests and by activities lands on the same manager.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        host.start();
        return WorkManager.getInstance(app);
    }

    public static Bitmap wallpaper() {
        // Null until some code has set a system wallpaper, which is the condition the tests wait
        // on.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private WorkManager workManager;

    @Before
    public void setUp() throws Exception {
        workManager = startWork(host);
    }

    @After
    public void tearDown() {
        // Cancels queued and periodic work before stopping the host, so no work from this test
        // runs on into the next one.
        workManager.cancelAllWork();
        host.stop();
    }

    private WorkInfo.State runOnce() throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AutoWallpaperWorker.class).build();
        workManager.enqueue(request);
        TestHost.await(() -> state(request.getId()).isFinished());
        return state(request.getId());
    }

    private WorkInfo.State state(UUID id) {
        try {
            // Blocks on the future and turns its checked exceptions into an AssertionError, so
            // this method fits inside the await lambda.
            return workManager.getWorkInfoById(id).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stores one static favourite with the given id and blocks until the insert completes, so the
     * worker can see it.
     */
    public static void favourite(String id) {
        WallpaperBean bean = new WallpaperBean();
        bean.setId(id);
        bean.setType("static");
        bean.setBookmarkType(WallpaperBean.BOOKMARK_TYPE_FAVORITE);
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).wallpaperDao().insert(bean)
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** Favourites mode: the periodic run sets the saved favourite and moves the rotation on. */
    @Test
    public void favouritesModeSetsWallpaperAndAdvances() throws Exception {
        favourite("s_nature_1");
        favourite("s_city_2");
        ActivityUtils.putString("key_auto_wallpaper_category_id", "static_favorite");
        // Turning the switch on from the activity schedules the periodic work, which then runs on
        // its own; the wait ends once a wallpaper is set and the favourite rotation index has
        // moved from 0 to 1.
        Robolectric.buildActivity(AutoWallpaperActivity.class).setup().get().setAutoSwitchEnabled(true);
        TestHost.await(() -> wallpaper() != null && ActivityUtils.getPreferences().getInt("key_favorite_mode_index", 0) == 1);
    }

    /** Category mode: the last unseen index is used, then the pool is emptied for a new round. */
    @Test
    public void categoryModeUsesLastUnseenIndexThenStartsNewPool() throws Exception {
        ActivityUtils.putString("key_auto_wallpaper_category_id", "s_city");
        // The pool stored under this key holds one unseen index, 3; after the run that index is
        // used up and the key holds an empty list.
        ActivityUtils.putString("key_wallpaper_indexes_s_city_12", "[3]");
        assertEquals(WorkInfo.State.SUCCEEDED, runOnce());
        assertNotNull(wallpaper());
        assertEquals("[]", ActivityUtils.getString("key_wallpaper_indexes_s_city_12", null));
    }

    /** Fewer than two favourites: back to the default category, whose wallpaper is set. */
    @Test
    public void emptyFavouritesFallBackToCategory() throws Exception {
        // No favourites are inserted here, so the favourite category has fewer than two entries
        // and the worker switches the saved category to static_home.
        ActivityUtils.putString("key_auto_wallpaper_category_id", "static_favorite");
        assertEquals(WorkInfo.State.SUCCEEDED, runOnce());
        assertEquals("static_home", ActivityUtils.getString("key_auto_wallpaper_category_id", null));
        assertNotNull(wallpaper());
    }

    /** A list that can't be loaded fails the work; so does a cancelled or busy download. */
    @Test
    public void failuresCompleteTheWork() throws Exception {
        // Points the API client at a loopback port where the list request cannot succeed, so the
        // work ends FAILED.
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        assertEquals(WorkInfo.State.FAILED, runOnce());
        // Drives the listener directly, with null for everything but the completer: a
        // SAME_TASK_BUSY end completes the future with failure. The returned "busy" is only the
        // adapter's debug tag.
        ListenableWorker.Result result = CallbackToFutureAdapter.<ListenableWorker.Result>getFuture(completer -> {
            new WallpaperDownloadListener(null, completer, null, 0, null).onFinish(EndCause.SAME_TASK_BUSY, null);
            return "busy";
        }).get();
        assertEquals(ListenableWorker.Result.failure(), result);
    }
}
