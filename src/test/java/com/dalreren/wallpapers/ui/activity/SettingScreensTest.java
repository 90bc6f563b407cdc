/*
 * Checks two setting screens on their own. The first is the personalised-ads switch, whose state
 * is read from and written back to the key_personalized_ad preference and passed on to MimoSdk.
 * The second is WebActivity, whose title and loaded URL come from the intent built by
 * WebActivity.intent().
 */
package com.dalreren.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.dalreren.biuwallpapers.R;
import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.permission.ActivityUtils;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SettingScreensTest {

    /** The switch starts from key_personalized_ad; a change is stored and reaches the ad SDK. */
    @Test
    public void personalizedAdSwitch() {
        // Storing false first makes the unchecked start come from the preference, not from a
        // default.
        ActivityUtils.putBoolean("key_personalized_ad", false);
        PersonalizedAdActivity activity = Robolectric.buildActivity(PersonalizedAdActivity.class).setup().get();
        CompoundButton adSwitch = activity.findViewById(R.id.switch_personalized_ad);
        assertFalse(adSwitch.isChecked());

        // One click must update both the stored preference and the SDK flag.
        adSwitch.performClick();
        assertTrue(ActivityUtils.getBoolean("key_personalized_ad", false));
        assertTrue(MimoSdk.isPersonalizedAdEnabled());
    }

    /** The web screen loads its page under its title. */
    @Test
    public void webPageLoadsUrl() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                WebActivity.intent(RuntimeEnvironment.getApplication(), R.string.privacy_policy, "privacy_policy.html"))
                .setup().get();
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        // Only the requested URL is checked, so no server is needed, and the page name passed to
        // intent() is appended to a fixed local base.
        assertEquals("http://127.0.0.1:8765/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
