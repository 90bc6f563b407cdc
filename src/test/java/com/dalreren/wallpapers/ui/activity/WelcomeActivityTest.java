/*
 * Drives the privacy-consent flow of WelcomeActivity with the Application named in the manifest.
 * @Before clears the preferences so every test starts as a first run, launch() builds the screen,
 * and the dialogs it opens are reached through ShadowDialog. Consent lives in the
 * privacy_dialog_ok preference, and assertWentToMain checks that it is stored, that MainActivity
 * is started and that the welcome screen finishes. The last test clears app-wide statics to behave
 * like a new process, then follows the start from the welcome screen to a loaded wallpaper against
 * a TestHost.
 */
package com.dalreren.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalreren.biuwallpapers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PrivacyPolicyDialog;
import app.dialog.TextDialog;
import app.permission.ActivityUtils;
import contenthost.TestHost;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Before
    public void firstRun() {
        ActivityUtils.getPreferences().edit().clear().commit();
    }

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static void assertWentToMain(WelcomeActivity activity) {
        assertTrue(ActivityUtils.getBoolean("privacy_dialog_ok", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** First run shows the policy with the app name and both links (a link opens its page); accept stores consent and goes on. */
    @Test
    public void acceptStoresConsentAndOpensMain() {
        WelcomeActivity activity = launch();
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.txt_dialog_message);
        // The app name must replace the {AppName} placeholder in the message.
        String text = message.getText().toString();
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertFalse(text.contains("{AppName}"));
        // The message holds exactly two clickable links.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Following a link opens WebActivity while the policy dialog stays up.
        links[0].onClick(message);
        assertEquals(WebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isShowing());

        // Accepting closes the dialog, stores consent and moves on to MainActivity.
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        assertWentToMain(activity);
    }

    /** Refuse shows the second prompt: "退出应用" leaves, "同意并继续使用" accepts. Later runs go straight on. */
    @Test
    public void refuseThenLeaveOrAgree() {
        WelcomeActivity leaving = launch();
        ((PrivacyPolicyDialog) ShadowDialog.getLatestDialog()).closeButton.performClick();
        // Closing the policy opens a second prompt as a TextDialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof TextDialog && prompt.isShowing());
        // The negative button leaves, so the screen finishes and no consent is stored.
        prompt.findViewById(R.id.dialog_negative_button).performClick();
        assertTrue(leaving.isFinishing());
        assertFalse(ActivityUtils.getBoolean("privacy_dialog_ok", false));

        // No consent was stored, so this launch is again a first run.
        WelcomeActivity agreeing = launch();
        ((PrivacyPolicyDialog) ShadowDialog.getLatestDialog()).closeButton.performClick();
        // The positive button of the second prompt accepts, just as accepting the policy does.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertWentToMain(agreeing);

        // Resetting the shadow means a null latest dialog shows the next launch opened none.
        ShadowDialog.reset();
        // Consent is now stored, so this launch shows no dialog and starts MainActivity directly.
        WelcomeActivity later = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** A later start in a new process (consent stored): MyApp's start lets the host's config be read and a listed wallpaper open and load. */
    @Test
    public void laterStartReadsConfigAndOpensWallpaper() throws Exception {
        // a new process: none of the earlier tests' app state is left
        ReflectionHelpers.setStaticField(com.blankj.utilcode.util.Utils.class, "sApp", null);
        // Cleared along with the other statics so the config has to be loaded again.
        ReflectionHelpers.setStaticField(base.ChannelProvider.class, "config", null);
        base.AppContextHolder.application = null;
        com.dalreren.wallpapers.dao.AppDatabase.instance = null;
        com.bumptech.glide.Glide.tearDown();
        // the host creates the manifest's providers, then starts the app
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        // Runs the Application's start-up again, now that the statics are cleared and the provider
        // exists.
        RuntimeEnvironment.getApplication().onCreate();
        // Consent is stored before the launch, so the welcome screen goes straight on to
        // MainActivity.
        ActivityUtils.getPreferences().edit().putBoolean("privacy_dialog_ok", true).commit();
        TestHost host = new TestHost().start();
        try {
            WelcomeActivity welcome = launch();
            // MainActivity is built from the intent the welcome screen started.
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(welcome).getNextStartedActivity()).setup().get();
            // read the field: getConfig() on the main thread would build the defaults itself
            TestHost.await(() -> ReflectionHelpers.getStaticField(base.ChannelProvider.class, "config") != null);
            // The test expects 60000 from the host's config, which tells it apart from the
            // defaults.
            assertEquals(60000, base.ChannelProvider.getConfig().getShowAdTime());
            // Waits until the list exists and has at least one child before tapping the first one.
            TestHost.await(() -> main.findViewById(R.id.recyclerView) != null
                    && ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() > 0);
            ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            // The detail screen is built from the tapped item's intent and must decode its preview
            // into a bitmap.
            StaticWallpaperActivity detail = Robolectric.buildActivity(StaticWallpaperActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            TestHost.await(() -> detail.binding.previewImage.getDrawable() instanceof BitmapDrawable);
        } finally {
            // The host is stopped even when a check fails, so it cannot outlive the test.
            host.stop();
        }
    }
}
