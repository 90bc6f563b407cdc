/*
 * Checks that an interstitial video view, given a filled ad info and a media controller, sizes its
 * first child, fills its title and icon, toggles mute, and passes taps and the count-down to the
 * controller. The controller is set before setAdInfo, and every later assertion reads back what
 * that one setAdInfo call built.
 */
package com.miui.zeus.mimo.sdk.video.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import runtime.GlobalContext;
import runtime.SdkResources;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialVideoViewTest {
    /**
     * Holds the icon file that is written below; the folder is deleted after the test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test public void fillsTheControllerSizesTheVideoAndForwardsTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The global application context is set before the view is built.
        GlobalContext.appContext = activity.getApplication();
        File icon = folder.newFile("icon.png");
        // Writes a real 8×8 PNG so the icon path decodes to a drawable, which the check on the
        // icon view depends on.
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseAdInfo ad = new BaseAdInfo();
        ad.templateType = "screenVerticalE";
        ad.brand = "Shop";
        ad.summary = "Deals";
        ad.buttonName = "Get";
        ad.adMark = "Ad";
        ad.iconLocalPath = icon.getPath();
        // Points at a file the test never creates.
        ad.videoLocalPath = "/cache/none.mp4";
        InterstitialVideoView view = new InterstitialVideoView(activity);
        List<String> events = new ArrayList<>();
        // Only click, close, start and end are recorded; pause and resume are ignored, so the
        // event list shows just those four kinds.
        view.setInterstitialMediaController(new InterstitialVideoView.InterstitialMediaController() {
            @Override public void onAdViewClick(View v) { events.add("click"); }
            @Override public void onCloseClick() { events.add("close"); }
            @Override public void onVideoStart() { events.add("start"); }
            @Override public void onVideoPause() { }
            @Override public void onVideoResume() { }
            @Override public void onVideoEnd() { events.add("end"); }
        });
        view.setAdInfo(ad);

        // The 650 by 365 size matches 650 × 9 / 16 = 365.6 with the fraction dropped.
        ViewGroup.LayoutParams size = view.getChildAt(0).getLayoutParams();
        assertEquals(650, size.width);
        assertEquals(365, size.height);
        TextView title = view.findViewById(SdkResources.id("mimo_interstitial_title"));
        assertEquals("Shop", title.getText().toString());
        ImageView iconView = view.findViewById(SdkResources.id("mimo_interstitial_icon"));
        assertNotNull(iconView.getDrawable());

        ImageView volume = view.findViewById(SdkResources.id("mimo_interstitial_iv_volume_button"));
        // One click on the volume button is expected to mute the video and leave the button
        // unselected.
        volume.performClick();
        assertTrue(view.getTextureVideoView().mute);
        assertFalse(volume.isSelected());
        // A tap on the title is expected to give the first "click" event.
        title.performClick();
        View video = view.getTextureVideoView();
        // A down and an up on the video 200 ms apart, with the Robolectric clock moved on to
        // match, form a short tap that is expected to give the second "click".
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 1, 1, 0));
        // Clicking the count-down is expected to show the end page, hide the media container and
        // report "end".
        view.findViewById(SdkResources.id("mimo_interstitial_tv_count_down")).performClick();
        assertEquals(View.VISIBLE, view.findViewById(SdkResources.id("mimo_intersitital_end_page_container")).getVisibility());
        assertEquals(View.GONE, view.findViewById(SdkResources.id("mimo_interstitial_media_container")).getVisibility());
        // No "start" or "close" entry is expected, only the two clicks and then the end, in that
        // order.
        assertEquals(List.of("click", "click", "end"), events);
    }
}
