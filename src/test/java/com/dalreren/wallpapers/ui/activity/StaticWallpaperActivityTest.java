/*
 * Exercises the static wallpaper detail screen end to end against WallpaperHost. Before every
 * test, setUp restarts the host and resets the app singletons, and open() builds the screen from a
 * bean passed in the intent. Each test then drives the binding's views and uses await() to wait
 * for work that finishes off the main thread, such as image loads, store reads and writes, and
 * history. Native graphics mode makes bitmaps real, so served PNGs decode to their true sizes. The
 * local store is real as well, so a test that needs a favourite inserts it before opening the
 * screen.
 */
package com.dalreren.wallpapers.ui.activity;

import static contenthost.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.dialog.TextDialog;
import app.wallpaper.handlers.StaticFavoriteConsumer;
import app.wallpaper.handlers.WallpaperFiles;
import app.wallpaper.task.WallpaperDetailViewModel;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class StaticWallpaperActivityTest {
    /**
     * A fresh host per test means files put by one test are never served to the next, and the
     * database and download state start anew.
     */
    @Before
    public void setUp() throws Exception {
        WallpaperHost.start();
    }

    /**
     * setup() runs the screen through create, start and resume, so its views are bound and its
     * first loads have begun when the test gets it.
     */
    private StaticWallpaperActivity open(WallpaperBean bean) {
        ActivityController<StaticWallpaperActivity> controller =
                Robolectric.buildActivity(StaticWallpaperActivity.class, WallpaperHost.intent(StaticWallpaperActivity.class, bean));
        return controller.setup().get();
    }

    /** Opened screens record history: the static page lists each opened static wallpaper once; a favourite row stays; a tap opens it. */
    @Test
    public void openedWallpapersReachHistory() throws Exception {
        app.wallpaper.dao.WallpaperDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).wallpaperDao();
        WallpaperBean favourite = WallpaperHost.bean("h2", "static", "Ann");
        favourite.setBookmarkType("favorite");
        // The favourite row for h2 exists before h2 is opened, to show that recording history
        // leaves it in place.
        dao.insert(favourite).subscribeOn(Schedulers.io()).blockingAwait();
        open(WallpaperHost.bean("h1", "static", "Ann"));
        open(WallpaperHost.bean("h2", "static", "Ann"));
        // h1 is opened twice, yet the history list must still hold it once.
        open(WallpaperHost.bean("h1", "static", "Ann"));
        // A live wallpaper is opened too, so the test can show that the static history page leaves
        // it out.
        Robolectric.buildActivity(LiveWallpaperActivity.class,
                WallpaperHost.intent(LiveWallpaperActivity.class, WallpaperHost.bean("h3", "live", "Bo"))).setup();
        // History rows are written asynchronously, so waiting for the live row gives the earlier
        // openings time to land before the history screen reads the store.
        await(() -> dao.findHistoryByType("live").subscribeOn(Schedulers.io()).blockingGet().size() == 1);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ui.pager.SearchFragment history = (ui.pager.SearchFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Exactly two rows are expected: h1 and h2 from the static openings, with the repeated h1
        // merged and the live h3 left out.
        await(() -> history.adapter.getData().size() == 2);
        // Ids are compared as a set, so the list's order is not part of the check.
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (WallpaperBean bean : history.adapter.getData()) {
            ids.add(bean.getId());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("h1", "h2")), ids);
        // The favourite row for h2 must survive alongside its history entry.
        assertEquals(1, dao.findFavoriteById("h2").subscribeOn(Schedulers.io()).blockingGet().size());
        // Tapping a row opens the static screen again, which is seen through the next started
        // intent.
        history.recyclerView.getChildAt(0).performClick();
        assertEquals(StaticWallpaperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Author row, the served preview and the favourite icon from the store. */
    @Test
    public void opensWithPlaceholderAuthorPreviewAndFavouriteIcon() throws Exception {
        // The preview is fetched from a path built from the bean id, so serving this file is what
        // yields a 60 by 90 bitmap.
        WallpaperHost.put("/data/images/s1.jpg", WallpaperHost.png(60, 90, Color.RED));
        WallpaperBean bean = WallpaperHost.bean("s1", "static", "Ann");
        // Inserting the bean as a favourite before opening makes the icon state come from the
        // store.
        bean.setBookmarkType("favorite");
        AppDatabase.getInstance(RuntimeEnvironment.getApplication())
                .wallpaperDao().insert(bean).subscribeOn(Schedulers.io()).blockingAwait();

        StaticWallpaperActivity activity = open(bean);

        // Name and source come straight from the bean that WallpaperHost.bean() fills in.
        assertEquals("Ann", activity.binding.tvAuthorName.getText().toString());
        assertEquals("Sample", activity.binding.tvAuthorSource.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.tvAuthorPicture.getVisibility());
        // The icon is compared by the resource id it was created from, and only after the store
        // read completes.
        await(() -> WallpaperHost.resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_favorited);
        await(() -> activity.binding.previewImage.getDrawable() instanceof BitmapDrawable);
        // A width of 60 proves the drawable is the served PNG, not a placeholder.
        assertEquals(60, ((BitmapDrawable) activity.binding.previewImage.getDrawable()).getBitmap().getWidth());
    }

    /** The average-colour placeholder (no preview served); without an author the row is hidden; tap slides the bars away and back; share; back. */
    @Test
    public void noAuthorBarsToggleDisclaimerAndBack() throws Exception {
        // Nothing is served for s2, so the preview keeps its placeholder, which is a ColorDrawable
        // of the bean's avgColor.
        StaticWallpaperActivity activity = open(WallpaperHost.bean("s2", "static", null));
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) activity.binding.previewImage.getDrawable()).getColor());
        // With a null author, both the name and the picture are INVISIBLE rather than GONE, so
        // they still take their space.
        assertEquals(View.INVISIBLE, activity.binding.tvAuthorName.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.tvAuthorPicture.getVisibility());
        await(() -> WallpaperHost.resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_not_favorited);

        // A tap on the image hides the bars, and one second of idle time lets the slide animation
        // finish before the positions are read.
        activity.binding.hdImageView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.active);
        // The toolbar ends one action bar height above its place and the bottom layout ends
        // scrollThreshold below; the 0.5 tolerance absorbs float rounding.
        assertEquals(-activity.actionBarHeight, activity.topToolbarView.getTranslationY(), 0.5f);
        assertEquals(activity.scrollThreshold, activity.bottomLayoutView.getTranslationY(), 0.5f);
        // A second tap toggles back, so the screen is active again and the toolbar sits at zero.
        activity.binding.hdImageView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.active);
        assertEquals(0f, activity.topToolbarView.getTranslationY(), 0.5f);

        // Share opens a TextDialog whose title is the disclaimer string.
        activity.binding.btnShare.performClick();
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.disclaimer_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        activity.binding.btnBack.performClick();
        assertTrue(activity.isFinishing());
    }

    /** After the preview's zoom the full image downloads with progress and shows centred. */
    @Test
    public void fullImageDownloadsAndShowsScrolledToCentre() throws Exception {
        // A 2000 by 800 image makes the full view wider than the screen, so it has to scroll.
        WallpaperHost.put("/data/images/s3.jpg", WallpaperHost.png(2000, 800, Color.YELLOW));
        StaticWallpaperActivity activity = open(WallpaperHost.bean("s3", "static", "Ann"));

        // The full image replaces the preview in hdImageView once its download ends.
        await(() -> activity.binding.hdImageView.getDrawable() instanceof BitmapDrawable);
        // Progress must end at DOWNLOAD_COMPLETE, with the spinner gone and the set button shown.
        assertEquals(WallpaperDetailViewModel.DOWNLOAD_COMPLETE, (int) activity.viewModel.downloadProgress.getValue());
        assertEquals(View.GONE, activity.binding.loadingProgress.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.btnWallpaper.getVisibility());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The image centre is at x 1000, and scrolling by 1000 minus half the screen width centres
        // it, giving 840 on a 320-pixel-wide screen.
        await(() -> activity.binding.scrollView.getScrollX() == 1000 - screenWidth / 2);
    }

    /** The favourite button adds to and removes from the store, with icon and toast; errors toast. */
    @Test
    public void favouriteToggleAndErrorToast() throws Exception {
        // s4 is not in the store, so the first click adds it.
        StaticWallpaperActivity activity = open(WallpaperHost.bean("s4", "static", "Ann"));
        activity.binding.btnFavorite.performClick();
        await(() -> WallpaperHost.resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_favorited);
        assertEquals(activity.getString(R.string.added_for_favorite), ShadowToast.getTextOfLatestToast());
        // The store must hold exactly one favourite row for s4 after the add.
        assertEquals(1, AppDatabase.getInstance(activity).wallpaperDao().findFavoriteById("s4")
                .subscribeOn(Schedulers.io()).blockingGet().size());

        // A second click removes it again, with its own icon and toast.
        activity.binding.btnFavorite.performClick();
        await(() -> WallpaperHost.resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_not_favorited);
        assertEquals(activity.getString(R.string.remove_for_favorite), ShadowToast.getTextOfLatestToast());

        // The consumer is called directly with an error, which reaches the failure toast without
        // making the store fail.
        new StaticFavoriteConsumer(activity, 3).accept(new IllegalStateException("closed"));
        assertEquals(activity.getString(R.string.added_for_favorite_error), ShadowToast.getTextOfLatestToast());
    }

    /** The effects panel: pick an effect, slide, done shows reset, reset restores the defaults. */
    @Test
    public void effectsPanelSliderDoneAndReset() throws Exception {
        StaticWallpaperActivity activity = open(WallpaperHost.bean("s5", "static", "Ann"));
        // Adjust swaps the action panel for the effect panel.
        activity.binding.btnAdjust.performClick();
        assertEquals(View.VISIBLE, activity.binding.effectPanel.getVisibility());
        assertEquals(View.GONE, activity.binding.actionPanel.getVisibility());

        // Brightness becomes effect mode 2 and shows its selected icon, and the seek bar then
        // drives brightness.
        activity.binding.btnBrightness.performClick();
        assertEquals(2, activity.effectMode);
        assertEquals(R.drawable.ic_brightness_selected, WallpaperHost.resId(activity.binding.brightnessIcon.getDrawable()));
        // Progress 254 gives brightness 2, and the default of 127 gives 1, as the reset checks
        // below show.
        activity.binding.effectSeekBar.setProgress(254);
        assertEquals(2f, activity.binding.hdImageView.getBrightness(), 0.001f);
        // Switching to blur reuses the same seek bar, and progress 51 gives a blur radius of 20.
        activity.binding.btnBlur.performClick();
        activity.binding.effectSeekBar.setProgress(51);
        assertEquals(20f, activity.binding.blurView.getBlurRadius(), 0.001f);

        // Done brings the action panel back and, since effects were changed, shows the reset
        // button.
        activity.binding.btnEditDone.performClick();
        assertEquals(View.VISIBLE, activity.binding.actionPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.resetButton.getVisibility());
        // Reset puts brightness progress back to 127, blur to 0 and brightness to 1, then hides
        // itself.
        activity.binding.resetButton.performClick();
        assertEquals(127, activity.brightnessProgress);
        assertEquals(0f, activity.binding.blurView.getBlurRadius(), 0.001f);
        assertEquals(1f, activity.binding.hdImageView.getBrightness(), 0.001f);
        assertEquals(View.GONE, activity.binding.resetButton.getVisibility());
    }

    /** Set wallpaper "home only": progress then done dialog, only the home screen set; "go home". */
    @Test
    public void setWallpaperHomeOnlyThenGoHome() throws Exception {
        StaticWallpaperActivity activity = open(WallpaperHost.bean("s6", "static", "Ann"));
        // A bitmap is set directly, so the wallpaper can be applied without waiting for a
        // download.
        activity.binding.hdImageView.setImageBitmap(Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888));
        activity.binding.btnWallpaper.performClick();
        android.app.Dialog modes = ShadowDialog.getLatestDialog();
        // Choosing home closes the mode dialog and opens the progress dialog kept in
        // activity.dialog.
        modes.findViewById(R.id.btn_home_wallpaper).performClick();
        assertFalse(modes.isShowing());
        assertTrue(activity.dialog.isShowing());

        // The test waits for wallpaperState 2, after which the dialog must show its OK button.
        await(() -> activity.viewModel.wallpaperState.getValue() == 2);
        assertEquals(View.VISIBLE, activity.dialog.findViewById(R.id.btn_ok).getVisibility());
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // The shadow WallpaperManager records a bitmap per flag: home-only mode sets the system
        // one and leaves the lock screen unset.
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        // OK closes the dialog and starts a home intent, which is recorded on the application's
        // shadow, so it is read from there.
        activity.dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(activity.dialog.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Saving asks for storage first; then saves and toasts; an existing file asks before saving
     *  again; a recycled bitmap reports the error. */
    @Test
    public void saveAsksPermissionThenSavesAndConfirmsDuplicate() throws Exception {
        StaticWallpaperActivity activity = open(WallpaperHost.bean("s7", "static", "Ann"));
        activity.binding.hdImageView.setImageBitmap(Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888));
        // Without storage permission, the first click only requests it and no save toast appears.
        activity.binding.btnDownload.performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(WallpaperHost.latestUtilToast());

        // Granting both storage permissions lets the next click save straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.binding.btnDownload.performClick();
        await(() -> WallpaperHost.latestUtilToast() != null);
        // The save toast carries the saved path, whose file is named after the wallpaper id.
        assertTrue(WallpaperHost.latestUtilToast().endsWith("/s7.jpg"));

        // A file of that name in the image directory makes the next click ask before saving.
        File existing = new File(WallpaperFiles.imageDir(), "s7.jpg");
        existing.getParentFile().mkdirs();
        existing.createNewFile();
        // Clearing toasts means the wait below can only see the toast from the confirmed save.
        ShadowToast.reset();
        activity.binding.btnDownload.performClick();
        TextDialog confirm = (TextDialog) ShadowDialog.getLatestDialog();
        assertEquals("壁纸已经存在，确定要重复下载吗？", confirm.message);
        // Confirming saves under a new name with a numeric suffix after the id.
        confirm.findViewById(R.id.dialog_positive_button).performClick();
        await(() -> WallpaperHost.latestUtilToast() != null);
        assertTrue(WallpaperHost.latestUtilToast().matches(".*/s7_\\d+\\.jpg"));

        // A recycled bitmap can't be saved: the error toast.
        existing.delete();
        ((BitmapDrawable) activity.binding.hdImageView.getDrawable()).getBitmap().recycle();
        // The file was deleted first, so no duplicate prompt stands between the click and the
        // failed save.
        activity.binding.btnDownload.performClick();
        await(() -> "下载壁纸错误".equals(WallpaperHost.latestUtilToast()));
    }
}
