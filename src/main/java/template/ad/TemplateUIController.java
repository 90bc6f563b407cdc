/*
 * Holds the state of one template ad view and reports its lifecycle. ShowAdTask fills container
 * and templateView and then calls notifyLoadFailed or notifyViewCreated. Each of those sends a
 * stats report tagged with startTime and tells the interaction listener. startWebActivity sends a
 * feedback report and opens WebViewActivity for a url. trackEvent records ad events and adds the
 * view's event info only for clicks.
 */
package template.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.click.CommonActionHandler;
import app.permission.ActivityUtils;
import runtime.GlobalContext;
import report.AdReporter;
import runtime.MimoLogger;
import stats.AdStatsReporter;
import tracking.EventTracker;

public final class TemplateUIController {

    public TemplateWebView templateView;
    public final EventTracker eventTracker;
    public BaseAdInfo adInfo;
    /**
     * Passed as the start time to both stats reports. Nothing in this class assigns it, so it
     * stays 0 unless a caller sets it.
     */
    public long startTime;
    public ViewGroup container;
    public TemplateAd.TemplateAdInteractionListener interactionListener;
    public final CommonActionHandler clickHandler;

    public TemplateUIController() {
        // eventTracker and clickHandler are final and built here, so each controller has its own
        // pair, both on the application context from GlobalContext.
        GlobalContext.checkInitialized();
        Context context = GlobalContext.appContext;
        eventTracker = new EventTracker(context);
        clickHandler = new CommonActionHandler(context, eventTracker);
    }

    public static void notifyLoadFailed(TemplateUIController controller, MimoAdError error) {
        MimoLogger.error("TemplateUIController", "notifyLoadFailed error.code=" + error.ERROR_CODE + ",error.msg=" + error.ERROR_MSG);
        // With no adInfo the stats report goes without an up id, and the failure still reaches the
        // listener with its own error.
        AdStatsReporter.report(controller.adInfo == null ? null : controller.adInfo.getUpId(),controller.adInfo, "LOAD", "create_view_fail", controller.startTime, "createViewFailed");
        // With no interaction listener, the failure only reaches the log and the stats report.
        if (controller.interactionListener != null) {
            controller.interactionListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    public static void startWebActivity(TemplateUIController controller, String url) {
        try {
            // Nothing happens for an empty url or a missing container. A missing or finishing
            // activity also stops the launch before anything is reported.
            if (!TextUtils.isEmpty(url) && controller.container != null) {
                Activity activity = ActivityUtils.getActivity(controller.container);
                if(activity == null  || ActivityUtils.isFinishing(activity)){
                    return;
                }
                 AdReporter.reportFeedback(controller.adInfo.getId(), controller.adInfo);
                 Intent intent = new Intent(activity, WebViewActivity.class);
                 // FLAG_ACTIVITY_NEW_TASK starts the page in a new task. The extras carry the ad
                 // id, the url to load and the config key.
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 intent.putExtra("id", controller.adInfo.getId());
                 intent.putExtra("load_url", url);
                 intent.putExtra("config","mimosdk_adfeedback");
                 activity.startActivity(intent);
                MimoLogger.info("TemplateUIController", "startWebActivity");
            }
        } catch (Exception e) {
            // Any exception during the launch is logged and swallowed, so the caller sees no error
            // and no page opens.
            MimoLogger.errorWithThrowable("TemplateUIController", "showWebActivity", e);
        }

    }

    public static void notifyViewCreated(TemplateUIController controller) {
        MimoLogger.error("TemplateUIController", "notifyViewCreated");
        // The VIEW event is tracked first, then the load_success report is sent, then onAdShow is
        // called.
        controller.trackEvent(AdEvent.VIEW);
        // Unlike notifyLoadFailed, this reads the up id without a null check, so adInfo must be
        // set before this is called.
        AdStatsReporter.report(controller.adInfo.getUpId(), controller.adInfo, "LOAD", "load_success", controller.startTime, "");
        if (controller.interactionListener != null) {
            controller.interactionListener.onAdShow();
        }
    }

    public final void trackEvent(AdEvent event) {
        if (eventTracker == null) {
            return;
        }
        // Only CLICK attaches the template view's event info, which needs templateView to be set.
        // Every other event passes null as the extra info.
        if (event == AdEvent.CLICK) {
            //添加View的坐标，点击事件信息等
            eventTracker.trackEvent(event, adInfo, templateView.getViewEventInfo());
        } else {
            eventTracker.trackEvent(event, adInfo,null);
        }

    }
}
