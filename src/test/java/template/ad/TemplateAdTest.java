/*
 * Tests the template ad controller with recording load and interaction listeners.
 * TemplateAdLoadCallback keeps the first loaded ad or passes failures on. ShowAdTask renders the
 * ad's HTML template into the container and logs a view event. startWebActivity opens the feedback
 * page for the current ad. Both listeners write into one list, so each test checks their combined
 * order.
 */
package template.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import errors.LoadError;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import report.AdReporter;
import runtime.GlobalContext;
import runtime.MimoLogger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateAdTest {
    private final List<String> events = new ArrayList<>();

    private TemplateAdController controller(Activity activity) {
        // The static context is pointed at this activity's application before the controller is
        // constructed.
        GlobalContext.appContext = activity.getApplicationContext();
        TemplateAdController controller = new TemplateAdController();
        controller.loadListener = new TemplateAd.TemplateAdLoadListener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { events.add("failed " + code); }
        };
        controller.uiController.interactionListener = new TemplateAd.TemplateAdInteractionListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdRenderFailed(int code, String msg) { events.add("render failed " + code); }
        };
        return controller;
    }

    @Test public void loadResultKeepsTheFirstAdOrReportsTheError() {
        TemplateAdController controller = controller(Robolectric.buildActivity(Activity.class).get());
        BaseAdInfo ad = new BaseAdInfo();
        TemplateAdLoadCallback callback = new TemplateAdLoadCallback(controller);
        // A later empty success reports 2001 but does not clear the ad kept from the first
        // success; a load error passes its code, 4, through.
        callback.onLoadSuccess(new ArrayList<>(List.of(ad)));
        callback.onLoadSuccess(new ArrayList<>());
        callback.onLoadFailed(new LoadError(4, "timeout"));
        assertSame(ad, controller.adInfo);
        assertEquals(List.of("loaded", "failed 2001", "failed 4"), events);
    }

    @Test public void rendersIntoItsWebViewAndReportsEmptyOrMissingTemplates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateUIController ui = controller(activity).uiController;
        ui.container = new FrameLayout(activity);
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 11;
        ad.h5Template = "<p>ad</p>";
        ui.adInfo = ad;
        // The level is raised to 2 only for the render, so the view-event line is captured, and
        // then restored to 1.
        MimoLogger.logLevel = 2;
        ShadowLog.clear();
        new ShowAdTask(ui, ad).run();
        MimoLogger.logLevel = 1;
        assertSame(ui.templateView, ui.container.getChildAt(0));
        // The template HTML goes to the web view as data through loadDataWithBaseURL, and the view
        // event is logged with ad id 11.
        assertEquals("<p>ad</p>", shadowOf(ui.templateView.webView).getLastLoadDataWithBaseURL().data);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("zeus-mimo-EventTracker") && l.msg.startsWith("VIEW id=11")));

        // An empty template and a null ad are each reported as render failure 3008, and the
        // container ends up empty, so the earlier template view is removed too.
        ad.h5Template = "";
        new ShowAdTask(ui, ad).run();
        ui.adInfo = null;
        new ShowAdTask(ui, null).run();
        assertEquals(0, ui.container.getChildCount());
        assertEquals(List.of("show", "render failed 3008", "render failed 3008"), events);
    }

    @Test public void feedbackPageOpensWithTheAdId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateUIController ui = controller(activity).uiController;
        ui.container = new FrameLayout(activity);
        ui.adInfo = new BaseAdInfo();
        ui.adInfo.id = 12;
        // The intent carries the ad id as a long, the page address as load_url and a fixed config
        // value, and the ad is registered in AdReporter under its id.
        TemplateUIController.startWebActivity(ui, "https://feedback.example/12");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12L, intent.getLongExtra("id", 0));
        assertEquals("https://feedback.example/12", intent.getStringExtra("load_url"));
        assertEquals("mimosdk_adfeedback", intent.getStringExtra("config"));
        assertSame(ui.adInfo, AdReporter.ads.get(12L));
    }
}
