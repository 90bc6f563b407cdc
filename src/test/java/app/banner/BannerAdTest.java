/*
 * Builds banner ad views wired to a BannerAdPresenter on a Robolectric activity. It checks layout
 * choice by template type, image loading, render failure, clicks, close handling and event
 * tracking. Listener callbacks are recorded in events, and tracked events are read back from
 * ShadowLog. setUp sets MimoLogger.logLevel to 2, and tearDown puts it back to 1.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import presenter.BannerAdPresenter;
import runtime.GlobalContext;
import runtime.MimoLogger;
import runtime.SdkResources;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerAdTest {
    /**
     * Holds the PNG written by the first test; it is deleted after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Records each listener callback as a short string, in the order it arrives.
     */
    private final BannerAd.BannerInteractionListener listener = new BannerAd.BannerInteractionListener() {
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdDismiss() { events.add("dismiss"); }
        @Override public void onRenderFail(int code, String msg) { events.add("render failed " + code); }
    };

    @Before public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any view is built, because this static field is shared SDK state.
        GlobalContext.appContext = activity.getApplication();
        MimoLogger.logLevel = 2;
        // Cleared so that tracked() sees only this test's log lines.
        ShadowLog.clear();
    }

    @After public void tearDown() { MimoLogger.logLevel = 1; }

    /**
     * Ad id 31 with the given template type and local image path.
     */
    private BannerAdView banner(String templateType, String image) {
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 31;
        ad.templateType = templateType;
        ad.imgLocalPath = image;
        ad.bannerText = "Install";
        BannerAdView view = new BannerAdView(activity);
        BannerAdPresenter presenter = new BannerAdPresenter(activity, ad, listener);
        // The view and the presenter reference each other; clicks reach the listener through both
        // links.
        presenter.bannerView = view;
        view.setViewListener(presenter);
        // A parent is attached before setAdInfo, so closing can later remove the view from it.
        new FrameLayout(activity).addView(view);
        view.setAdInfo(ad);
        return view;
    }

    private List<String> tracked() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps the first word of each EventTracker line, which is the event name because
            // EventTracker writes it first.
            if (item.tag.startsWith("zeus-mimo-EventTracker")) out.add(item.msg.split(" ")[0]);
        }
        return out;
    }

    @Test public void rendersTheLayoutOfItsTemplateTypeOrFailsWithoutAnImage() throws Exception {
        File png = folder.newFile("banner.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8x4 PNG on disk serves as the local image for the image layouts.
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BannerAdView picture = banner("bannerB", png.getPath());
        assertEquals(SdkResources.layout("mimo_banner_view_layout_bata"), picture.layoutRes);
        // Loading completes asynchronously. The loop polls up to 300 times, 10 ms apart (about 3
        // s), idling the main looper so a posted result can land.
        for (int i = 0; i < 300 && picture.imageView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.imageView.getDrawable());

        BannerAdView text = banner("bannerC", png.getPath());
        assertEquals(SdkResources.layout("mimo_banner_c"), text.layoutRes);
        // The bannerC layout has no image view, so imageView stays null.
        assertNull(text.imageView);
        text.refreshDownloadText();
        // refreshDownloadText shows the ad's bannerText on the download view.
        assertEquals("Install", text.downloadView.getText().toString());

        banner("bannerD", null);
        // With no image path, rendering fails with code 3001, and that is the only listener event
        // in this test.
        assertEquals(List.of("render failed 3001"), events);
    }

    @Test public void clickIsTrackedAndCloseDismissesOnce() {
        // Null template type and a path where no file exists; this test uses only clicks and
        // close.
        BannerAdView view = banner(null, "/none.png");
        FrameLayout parent = (FrameLayout) view.getParent();
        // A mode-1 click on the summary view and a UI click on the download view each report
        // "click".
        new BannerViewClickListener(view, 1).onClick(view.summaryView);
        BannerControllerListener controller = new BannerControllerListener();
        controller.presenter = (BannerAdPresenter) view.viewListener;
        new BannerUiClickListener(controller, 1).onClick(view.downloadView);
        // Closing twice gives one dismiss to the listener, but CLOSE is tracked both times.
        new BannerViewClickListener(view, 0).onClick(view.closeView);
        new BannerViewClickListener(view, 0).onClick(view.closeView);
        assertEquals(List.of("click", "click", "dismiss"), events);
        assertEquals(List.of("CLICK", "CLICK", "CLOSE", "CLOSE"), tracked());
        // Close removed the banner from its parent.
        assertEquals(0, parent.getChildCount());

        // The privacy link is opened as an activity whose intent data is the unchanged link.
        new FiveElementsClickListener(controller).a(null, "https://privacy.example/app");
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://privacy.example/app", opened.getDataString());
    }
}
