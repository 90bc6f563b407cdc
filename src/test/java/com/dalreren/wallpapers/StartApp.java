/*
 * Walks through the app's first start and a later start on Robolectric, with native graphics and a
 * fixed 360x640 dp screen. save advances the main looper, waits for other threads, then draws a
 * root view into a PNG. start accepts the privacy prompts, follows each started intent into the
 * next activity, and captures every tab and detail screen. It then clears the static state a new
 * process would not have and starts again with consent already stored.
 */
package com.dalreren.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.MainActivity;
import com.dalreren.wallpapers.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.dialog.PrivacyPolicyDialog;
import app.permission.ActivityUtils;
import contenthost.ContentHost;
import wallpapers.api.ApiClient;

/**
 * Starts the app as a user meets it (MyApp, then the launcher) against the local content host and
 * saves a PNG of each screen and dialog it opens under target/screens. Run it with the README's
 * start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static void save(View root, String name) throws Exception {
        // Two seconds of looper time, a real half-second pause for work on other threads, then
        // another idle to run anything those threads posted back; skipping a step can capture a
        // screen before its content arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The view must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; the result is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        // Clearing the stored preferences makes this a first start, so the privacy dialog appears.
        ActivityUtils.getPreferences().edit().clear().commit();
        // the host creates the manifest's content providers at start
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        // The API is pointed at the local content host before any activity can call it.
        ApiClient.setBaseUrl(ContentHost.baseUrl(ContentHost.start(ContentHost.defaultRoot(), 0)));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        PrivacyPolicyDialog privacy = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        save(privacy.getWindow().getDecorView(), "1-privacy-dialog");
        // Closing the first dialog opens a second prompt, whose positive button accepts.
        privacy.closeButton.performClick();
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2-privacy-second-prompt");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        // Accepting makes WelcomeActivity start the next activity; that intent is taken from the
        // shadow and used to build MainActivity.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        save(root, "3-main-home");
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.recyclerView);
        // getNextStartedActivity removes the intent it returns, so each started activity is built
        // right after the click that started it.
        list.getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(
                com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        save(detail.getWindow().getDecorView(), "3b-static-wallpaper");
        detail.findViewById(R.id.btn_favorite).performClick();
        save(detail.getWindow().getDecorView(), "3b-static-wallpaper-favourited");
        // Switching to the settings tab and idling makes the history item exist before it is
        // clicked.
        main.navView.setSelectedItemId(R.id.navigation_setting);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.item_history).performClick();
        Activity history = Robolectric.buildActivity(
                com.dalreren.wallpapers.ui.activity.HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        save(history.getWindow().getDecorView(), "3c-history");
        int[] items = {R.id.navigation_live, R.id.navigation_favorite, R.id.navigation_setting};
        String[] names = {"4-main-live", "5-main-favourite", "6-main-setting"};
        for (int i = 0; i < items.length; i++) {
            main.navView.setSelectedItemId(items[i]);
            save(root, names[i]);
        }

        // a later start: a new process, consent stored, straight on to the main screen
        org.robolectric.util.ReflectionHelpers.setStaticField(com.blankj.utilcode.util.Utils.class, "sApp", null);
        // These statics survive between onCreate calls in one JVM; clearing them and Glide makes
        // the second onCreate behave like a fresh process, while the preferences keep the stored
        // consent.
        org.robolectric.util.ReflectionHelpers.setStaticField(base.ChannelProvider.class, "config", null);
        base.AppContextHolder.application = null;
        com.dalreren.wallpapers.dao.AppDatabase.instance = null;
        com.bumptech.glide.Glide.tearDown();
        org.robolectric.RuntimeEnvironment.getApplication().onCreate();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With consent stored, WelcomeActivity starts the main screen without showing the dialogs.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        save(main.getWindow().getDecorView(), "7-later-start-main");
        System.out.println("showAdTime from the host: " + base.ChannelProvider.getConfig().getShowAdTime());
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        detail = Robolectric.buildActivity(com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        save(detail.getWindow().getDecorView(), "7b-later-start-wallpaper");
    }
}
