package com.dalreren.wallpapers.ui.activity;

import static com.dalreren.wallpapers.ui.activity.WallpaperHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.dialog.TextDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class StaticWallpaperActivityTest {
    @Before
    public void setUp() throws Exception {
        WallpaperHost.start();
    }

    private StaticWallpaperActivity open(WallpaperBean bean) {
        ActivityController<StaticWallpaperActivity> controller =
                Robolectric.buildActivity(StaticWallpaperActivity.class, WallpaperHost.intent(StaticWallpaperActivity.class, bean));
        return controller.setup().get();
    }

    private static android.content.Context activityContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** B1: author row, the served preview and the favourite icon from the store. */
    @Test
    public void opensWithPlaceholderAuthorPreviewAndFavouriteIcon() throws Exception {
        WallpaperHost.FILES.put("/preview/s1.jpg", WallpaperHost.png(60, 90, Color.RED));
        WallpaperBean bean = WallpaperHost.bean("s1", "static", "Ann");
        bean.setBookmarkType("favorite");
        AppDatabase.getInstance(activityContext())
                .wallpaperDao().insert(bean).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).blockingAwait();

        StaticWallpaperActivity activity = open(bean);

        assertEquals("Ann", activity.binding.tvAuthorName.getText().toString());
        assertEquals("Sample", activity.binding.tvAuthorSource.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.tvAuthorPicture.getVisibility());
        waitFor(() -> resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_favorited);
        waitFor(() -> activity.binding.previewImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(60, ((BitmapDrawable) activity.binding.previewImage.getDrawable()).getBitmap().getWidth());
    }

    /** B1: the average-colour placeholder (no preview served); without an author the row is hidden; tap slides the bars away and back; share; back. */
    @Test
    public void noAuthorBarsToggleDisclaimerAndBack() throws Exception {
        StaticWallpaperActivity activity = open(WallpaperHost.bean("s2", "static", null));
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) activity.binding.previewImage.getDrawable()).getColor());
        assertEquals(View.INVISIBLE, activity.binding.tvAuthorName.getVisibility());
        assertEquals(View.INVISIBLE, activity.binding.tvAuthorPicture.getVisibility());
        waitFor(() -> resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_not_favorited);

        activity.binding.hdImageView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.active);
        assertEquals(-activity.actionBarHeight, activity.topToolbarView.getTranslationY(), 0.5f);
        assertEquals(activity.scrollThreshold, activity.bottomLayoutView.getTranslationY(), 0.5f);
        activity.binding.hdImageView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.active);
        assertEquals(0f, activity.topToolbarView.getTranslationY(), 0.5f);

        activity.binding.btnShare.performClick();
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.disclaimer_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        activity.binding.btnBack.performClick();
        assertTrue(activity.isFinishing());
    }
}
