/*
 * Drives the interstitial template controller by hand with real views built in a Robolectric
 * activity, and records each listener callback as a short string in events so the tests can assert
 * the exact order. setUp sets the controller's fields directly. It also points the video view's
 * listener back at the controller, so video callbacks reach it. The first test feeds playback
 * positions in and checks the countdown, the progress and the skip behaviour. The second fires
 * each click-forwarding helper once and checks what each one reports.
 */
package interstitial.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import runtime.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialTemplateControllerTest {
    private final List<String> events = new ArrayList<>();
    private InterstitialTemplateController controller;

    @Before public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // GlobalContext.appContext is static, so each test points it at the current activity's
        // application.
        GlobalContext.appContext = activity.getApplicationContext();
        controller = new InterstitialTemplateController();
        controller.adInfo = new BaseAdInfo();
        controller.skipEnabled = true;
        controller.skipCountDownView = new InterstitialSkipCountDownView(activity);
        controller.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        controller.muteButton = new ImageView(activity);
        controller.closeButton = new ImageView(activity);
        // Starts hidden, so the last check of the first test shows that onVideoEnd is what reveals
        // the close button.
        controller.closeButton.setVisibility(View.GONE);
        controller.videoView = new TemplateVideoView(activity);
        controller.videoView.setTemplateVideoListener(controller);
        // A dynamic proxy stands in for the template provider: int-returning methods answer 0,
        // because null cannot be unboxed to int, and every other method answers null.
        controller.template = (TemplateViewProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TemplateViewProvider.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        controller.listener = new TemplateEventListener() {
            @Override public void onVideoEnd() { events.add("end"); }
            @Override public void onVideoStart() { events.add("start"); }
            @Override public void onVideoPause() { events.add("pause"); }
            @Override public void onVideoResume() { events.add("resume"); }
            @Override public void onSkipped() { events.add("skipped"); }
            @Override public void onElementExposed(View view, String name) { events.add("shown " + name); }
            @Override public void onElementClicked(View view, String name) { events.add("element " + name); }
            @Override public void onClicked(View view) { events.add("clicked"); }
        };
    }

    @Test public void countdownThenSkipOrEndCard() {
        // The arguments act as position and duration. At 3400 of 15000 ms, the remaining 11600 ms
        // shows rounded up as "12", and 3400/15000 = 22.67% is truncated to progress 22.
        controller.onVideoSizeChanged(3400, 15000);
        assertEquals("12", controller.skipCountDownView.getText().toString());
        assertFalse(controller.skipCountDownView.skippable);
        assertEquals(22, controller.progressBar.getProgress());
        // Before the skip unlocks, a tap on the countdown view is forwarded as an ad click, not a
        // skip.
        new SkipClickForwarder(controller).b(controller.skipCountDownView);
        assertEquals(List.of("clicked"), events);

        // By 6000 ms the countdown is skippable, so the same tap now hides the video view and
        // reports a skip.
        controller.onVideoSizeChanged(6000, 15000);
        assertTrue(controller.skipCountDownView.skippable);
        new SkipClickForwarder(controller).b(controller.skipCountDownView);
        assertEquals(View.GONE, controller.videoView.getVisibility());
        assertEquals(List.of("clicked", "skipped"), events);

        // With skipMode set first, the end path fills the progress bar to 100, shows the close
        // button and hides the mute button.
        controller.adInfo.skipMode = 1;
        controller.onVideoEnd();
        assertEquals("end", events.get(2));
        assertEquals(100, controller.progressBar.getProgress());
        assertEquals(View.VISIBLE, controller.closeButton.getVisibility());
        assertEquals(View.GONE, controller.muteButton.getVisibility());
    }

    @Test public void clicksElementsAndMuteAreForwarded() {
        // Kind 1 mutes the video view, while the mute button's selected flag stays false.
        new ControllerClickListener(controller, 1).onClick(controller.muteButton);
        assertTrue(controller.videoView.muted);
        assertFalse(controller.muteButton.isSelected());
        // Kind 2, and a kind-1 VideoClickListener on the texture view, each report a plain ad
        // click.
        new ControllerClickListener(controller, 2).onClick(controller.muteButton);
        new VideoClickListener(controller.videoView, 1).onClick(controller.videoView.textureVideoView);
        // Method a reports an element click and b an element exposure, each carrying the given
        // name.
        new FiveElementsForwarder(controller).a(null, "privacy");
        new FiveElementsForwarder(controller).b(null, "version");
        // Kind 0 reports a skip at once, even though this test never advanced the countdown.
        new ControllerClickListener(controller, 0).onClick(null);
        assertEquals(List.of("clicked", "clicked", "element privacy", "shown version", "skipped"), events);
    }
}
