/*
 * Covers a feed ad from the load result to on-screen interaction. The loader takes the first ad of
 * a successful result, stores it in the holder and copies its image and video to local files. It
 * reports request and cached to the holder's load listener, and turns an empty result or a load
 * error into a failure. The controller inflates its view, passes the ad to its video view, and
 * turns show, video start, click and close into listener calls and tracked events. On close it
 * removes its root view.
 */
package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import errors.LoadError;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import runtime.GlobalContext;
import runtime.MimoLogger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedAdTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Both the load listener and the interaction listener append here, so one list records the
     * order of all callbacks.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FeedAdHolder holder;

    @Before public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the holder is built so shared code sees the test application.
        GlobalContext.appContext = activity.getApplication();
        holder = new FeedAdHolder();
        holder.listener = new FeedAd.FeedLoadListener() {
            @Override public void onAdRequestSuccess() { events.add("request"); }
            @Override public void onAdResourceCached() { events.add("cached"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        };
    }

    /**
     * Each file holds its own name as content and is returned as a file: URI, so a cached copy can
     * be compared with the name.
     */
    private String file(String name) throws Exception {
        File f = folder.newFile(name);
        Files.writeString(f.toPath(), name);
        return f.toURI().toString();
    }

    @Test public void loadResultCachesImageAndVideoOrReportsTheError() throws Exception {
        BaseAdInfo ad = new BaseAdInfo();
        ad.assetImageUrl = file("cover.jpg");
        ad.videoAd = true;
        ad.videoUrl = file("clip.mp4");
        FeedAdLoader loader = new FeedAdLoader(holder);
        // One video ad whose image and video both point at local file URIs.
        loader.onLoadSuccess(new ArrayList<>(List.of(ad)));
        assertSame(ad, holder.adInfo);
        // The cached local paths hold the same content as the sources.
        assertEquals("cover.jpg", Files.readString(new File(ad.imgLocalPath).toPath()));
        assertEquals("clip.mp4", Files.readString(new File(ad.videoLocalPath).toPath()));
        // An empty result reports failure 2001, while a load error passes its own code, here 6.
        loader.onLoadSuccess(new ArrayList<>());
        loader.onLoadFailed(new LoadError(6, "no fill"));
        // "request" and "cached" appear once, so the empty result and the error only add failures.
        assertEquals(List.of("request", "cached", "failed 2001", "failed 6"), events);
    }

    @Test public void rendersThenTracksClickShowAndDismiss() {
        FeedUIController controller = holder.controller;
        controller.adInfo = new BaseAdInfo();
        controller.adInfo.id = 21;
        controller.listener = new FeedAd.FeedInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onVideoStart() { events.add("start"); }
            @Override public void onVideoPause() { }
            @Override public void onVideoResume() { }
        };
        // The view is inflated before a container exists; the root view is then added to a
        // container by hand to stand in for being shown.
        controller.inflateView();
        controller.adContainer = new FrameLayout(activity);
        controller.adContainer.addView(controller.rootView);
        // The video view starts muted and holds the controller's ad.
        assertTrue(controller.videoView.mute);
        assertSame(controller.adInfo, controller.videoView.adInfo);

        // The log level is 2 only while the interaction calls run, so their log lines are captured
        // by ShadowLog; it is set back to 1 afterwards.
        MimoLogger.logLevel = 2;
        ShadowLog.clear();
        new FeedShowListener(controller).onAdShow();
        controller.videoView.interactionListener.onVideoStart();
        controller.videoView.interactionListener.a(controller.videoView);
        controller.videoView.interactionListener.a();
        MimoLogger.logLevel = 1;
        assertEquals(List.of("show", "start", "click", "closed"), events);
        // Closing removed the root view from its container.
        assertEquals(0, controller.adContainer.getChildCount());
        List<String> tracked = new ArrayList<>();
        // The event type is the first word of each log line whose tag starts with the tracker
        // prefix; the show call adds no tracked line here.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("zeus-mimo-EventTracker")) tracked.add(item.msg.split(" ")[0]);
        }
        assertEquals(List.of("CLICK", "CLOSE"), tracked);
    }
}
