/*
 * Takes the result of an ad load and reports it to the controller's load listener. Failures are
 * logged and passed on with their own code and message. A success with an empty list or a null
 * first entry becomes an ERROR_2001 failure. Otherwise the first ad's info is stored on the
 * controller, its DSP weights are passed by reflection to a mediation listener when one is
 * recognised, and onAdLoaded is called.
 */
package template.ad;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;

import callbacks.LoadCallback;
import errors.LoadError;
import runtime.MimoLogger;

public final class TemplateAdLoadCallback implements LoadCallback {
    public final TemplateAdController controller;

    public TemplateAdLoadCallback(TemplateAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoadFailed(LoadError error) {
        MimoLogger.error("TemplateAdImpl", "loadAndShow onFailure errorCode="
                + error.code);
        MimoLogger.error("TemplateAdImpl", "notifyLoadFailed error.code=" + error.code
                + ",error.msg=" + (String) error.message);
        TemplateAd.TemplateAdLoadListener listener = controller.loadListener;
        // The load listener may be unset, and then the failure is only logged.
        if (listener != null) {
            listener.onAdLoadFailed(error.code, (String) error.message);
        }
    }

    @Override
    public final void onLoadSuccess(ArrayList ads) {
        // size() <= 0 only catches an empty list; a null list would throw NullPointerException
        // here.
        if (ads.size() <= 0) {
            MimoAdError error = MimoAdError.ERROR_2001;
            int code = error.ERROR_CODE;
            String msg = error.ERROR_MSG;
            MimoLogger.error("TemplateAdImpl", "notifyLoadFailed error.code=" + code + ",error.msg=" + msg);
            TemplateAd.TemplateAdLoadListener listener = controller.loadListener;
            if (listener != null) {
                listener.onAdLoadFailed(code, msg);
            }
            return;
        }
        // Only the first ad is used, and any further entries in the list are ignored.
        BaseAdInfo adInfo = (BaseAdInfo) ads.get(0);
        if (adInfo == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            int code = error.ERROR_CODE;
            String msg = error.ERROR_MSG;
            MimoLogger.error("TemplateAdImpl", "notifyLoadFailed error.code=" + code + ",error.msg=" + msg);
            TemplateAd.TemplateAdLoadListener listener = controller.loadListener;
            if (listener != null) {
                listener.onAdLoadFailed(code, msg);
            }
            return;
        }
        MimoLogger.debug("TemplateAdImpl", "onLoad() onSuccess()");
        // Without DSP weights the reflection step is skipped and loading goes straight on to
        // success.
        if (adInfo.getDspWeight() == null) {
            MimoLogger.debug("TemplateAdImpl", "callBackDataToMediation:  jsonArray is null");
        } else {
            try {
                // Hand the DSP weights to the mediation listener via reflection.
                if (controller.loadListener.getClass().toString().contains("MiMoAdTemplateAdapter")) {
                    // The listener is recognised by the text of its class name. setDspWeight is
                    // then looked up on the named listener class and invoked on the listener with
                    // the weights array.
                    Method method = Class.forName("com.xiaomi.ad.mediation.mimo.MediationTemplateAdLoadListener")
                            .getMethod("setDspWeight", JSONArray.class);
                    method.setAccessible(true);
                    method.invoke(controller.loadListener, adInfo.getDspWeight());
                }
            } catch (Exception e) {
                // Any failure here is only logged at debug level, so loading still completes. This
                // covers a missing class, a missing method, and a null loadListener throwing on
                // getClass.
                MimoLogger.debugWithException("TemplateAdImpl", "callBackDataToMediation:", e);
            }
        }
        MimoLogger.debug("TemplateAdImpl", "handleAdRequestSuccess");
        // adInfo is stored before the callback, so it is already set on the controller when
        // onAdLoaded runs.
        controller.adInfo = adInfo;
        TemplateAd.TemplateAdLoadListener listener = controller.loadListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
