/*
 * Covers the reward video load path. LoadCallback takes the ad list, stores the first ad and its
 * template type in RewardAdState and registers the ad with AdReporter. It then copies the ad's
 * image, icon, screenshot and video into local files, caches a frame entry, and reports to the
 * load listener on the main thread. An empty list given to LoadTask and onLoadFailed both end in a
 * failure callback. launchActivity picks the reward activity from the template type.
 */
package reward.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import errors.LoadError;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import report.AdReporter;
import runtime.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RewardLoadTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** Named as the mediation adapter is, so the DSP weights are handed on (and the missing class only logged). */
    static final class MiMoAdRewardVideoAdapterListener implements RewardVideoAd.RewardVideoLoadListener {
        final List<String> events = new ArrayList<>();
        @Override public void onAdRequestSuccess() { events.add("request"); }
        @Override public void onAdLoadSuccess() { events.add("loaded"); }
        @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
    }

    /**
     * Writes content to a fresh temporary file and returns its file URI, so each asset URL
     * resolves to local bytes the test can read back after caching.
     */
    private String file(String name, String content) throws Exception {
        File f = folder.newFile(name);
        Files.writeString(f.toPath(), content);
        return f.toURI().toString();
    }

    @Test public void loadStoresTheAdCachesItsFilesAndPostsSuccess() throws Exception {
        GlobalContext.appContext = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 7;
        ad.templateType = "TEMPLATE_6";
        ad.dspWeight = new JSONArray("[1]");
        ad.assetImageUrl = file("img.png", "image");
        ad.iconUrl = file("icon.png", "icon");
        ad.appScreenshotUrls = List.of(file("shot.png", "shot"));
        ad.videoAd = true;
        ad.videoUrl = file("video.mp4", "video");
        RewardAdState state = new RewardAdState();
        MiMoAdRewardVideoAdapterListener listener = new MiMoAdRewardVideoAdapterListener();
        state.listener = listener;
        ArrayList<BaseAdInfo> ads = new ArrayList<>(List.of(ad));

        // The callback finishes asynchronously. The loop waits up to 300 × 10 ms, about 3 s,
        // idling the main looper each pass so posted callbacks run, and stops once both events
        // arrive.
        new LoadCallback(state).onLoadSuccess(ads);
        for (int i = 0; i < 300 && listener.events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of("request", "loaded"), listener.events);
        assertSame(ad, state.adInfo);
        // The reporter's map is keyed by the ad id as a long, so id 7 is looked up as 7L.
        assertSame(ad, AdReporter.ads.get(7L));
        assertSame(RewardTemplateType.TEMPLATE_6, state.templateType);
        // Each local path must hold the same bytes its URL pointed to, which shows the files were
        // copied and not only named.
        assertEquals("image", Files.readString(new File(ad.imgLocalPath).toPath()));
        assertEquals("icon", Files.readString(new File(ad.iconLocalPath).toPath()));
        assertEquals("video", Files.readString(new File(ad.videoLocalPath).toPath()));
        assertEquals(1, ad.appScreenshotsLocalPath.size());
        // The frame cache holds entries by position, so the ad id is turned into an index first.
        assertNotNull(FrameCache.getInstance().entries.get(FrameCache.getInstance().indexOfId(7)));
    }

    @Test public void noAdOrAFailedRequestIsReported() {
        RewardAdState state = new RewardAdState();
        MiMoAdRewardVideoAdapterListener listener = new MiMoAdRewardVideoAdapterListener();
        state.listener = listener;
        // An empty ad list is reported with code 2001, while a request error passes its own code,
        // 5, through unchanged.
        new LoadTask(state, new ArrayList<>()).run();
        new LoadCallback(state).onLoadFailed(new LoadError(5, "timeout"));
        assertEquals(List.of("failed 2001", "failed 5"), listener.events);
    }

    @Test public void rewardActivityIntentFollowsTheTemplate() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        RewardAdState state = new RewardAdState();
        state.adInfo = new BaseAdInfo();
        state.adInfo.id = 9;
        // Without a template type the plain reward activity is chosen. The horizontal TEMPLATE_6
        // variant switches to the newer activity, and the ad id travels as a long extra.
        state.launchActivity(activity);
        assertEquals(RewardVideoAdActivity.class.getName(), state.launchIntent.getComponent().getClassName());
        state.adInfo.templateType = "TEMPLATE_6_HORIZONTAL";
        state.launchActivity(activity);
        assertEquals(RewardVideoAdActivityNew.class.getName(), state.launchIntent.getComponent().getClassName());
        assertEquals(9L, state.launchIntent.getLongExtra("id", 0));
    }
}
