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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.TextDialog;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class LiveWallpaperActivityTest {
    @Before
    public void setUp() throws Exception {
        WallpaperHost.start();
    }

    private LiveWallpaperActivity open(WallpaperBean bean) {
        return Robolectric.buildActivity(LiveWallpaperActivity.class, WallpaperHost.intent(LiveWallpaperActivity.class, bean))
                .setup().get();
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** C1: author row, the served preview and the favourite icon from the store. */
    @Test
    public void opensWithAuthorPreviewAndFavouriteIcon() throws Exception {
        WallpaperHost.FILES.put("/preview/v1.jpg", WallpaperHost.png(40, 80, Color.BLUE));
        WallpaperBean bean = WallpaperHost.bean("v1", "live", "Bo");
        bean.setBookmarkType("favorite");
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).wallpaperDao().insert(bean)
                .subscribeOn(Schedulers.io()).blockingAwait();

        LiveWallpaperActivity activity = open(bean);

        assertEquals("Bo", activity.binding.tvAuthorName.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.tvAuthorSource.getVisibility());
        waitFor(() -> resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_favorited);
        waitFor(() -> activity.binding.previewImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) activity.binding.previewImage.getDrawable()).getBitmap().getWidth());
    }

    /** C1: placeholder colour, no author, tap on the video toggles the bars, disclaimer, back. */
    @Test
    public void noAuthorBarsToggleDisclaimerAndBack() throws Exception {
        LiveWallpaperActivity activity = open(WallpaperHost.bean("v2", "live", ""));
        assertEquals(Color.parseColor("#336699"), ((ColorDrawable) activity.binding.previewImage.getDrawable()).getColor());
        assertEquals(View.INVISIBLE, activity.binding.tvAuthorName.getVisibility());
        waitFor(() -> resId(activity.binding.favoriteImage.getDrawable()) == R.drawable.ic_not_favorited);

        activity.binding.textureView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.active);
        assertEquals(-activity.actionBarHeight, activity.topToolbarView.getTranslationY(), 0.5f);
        activity.binding.textureView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.active);
        assertEquals(0f, activity.bottomLayoutView.getTranslationY(), 0.5f);

        activity.binding.btnShare.performClick();
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.disclaimer_message),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        activity.binding.btnBack.performClick();
        assertTrue(activity.isFinishing());
    }
}
