/*
 * Runnable that builds the template ad view. It clears the container, creates a TemplateWebView,
 * checks the ad info and its H5 template, then loads the template, adds the view and reports that
 * the view was created. Failed checks go through notifyLoadFailed with ERROR_3008. Any exception
 * is logged and reaches the interaction listener as a render failure with ERROR_3001.
 */
package template.ad;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import runtime.GlobalContext;
import runtime.MimoLogger;

public final class ShowAdTask implements Runnable{
    public final TemplateUIController controller;
    public final BaseAdInfo adInfo;

    public ShowAdTask(TemplateUIController controller, BaseAdInfo adInfo) {
        this.controller = controller;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        try {
            // The container is cleared first, so running the task again replaces the earlier
            // template view instead of stacking a second one.
            controller.container.removeAllViews();
            GlobalContext.checkInitialized();
            controller.templateView = new TemplateWebView(GlobalContext.appContext);
            BaseAdInfo baseAdInfo = adInfo;
            if (baseAdInfo == null) {
                MimoLogger.error("TemplateUIController", "baseAdInfo为空");
                TemplateUIController.notifyLoadFailed(controller, MimoAdError.ERROR_3008);
                return;
            }

            if (TextUtils.isEmpty(baseAdInfo.getH5Template())) {
                MimoLogger.error("TemplateUIController", "baseAdInfo.sdkAdDetail.h5Template信息为空");
                TemplateUIController.notifyLoadFailed(controller, MimoAdError.ERROR_3008);
                return;
            }

            // The listener must be set before loadTemplate, because loadTemplate passes the
            // current listener into the JsBridge it creates. If it were set afterwards, the bridge
            // would hold null.
            controller.templateView.setTemplateUIControllerAdListener(new ControllerAdListener(controller));
            controller.templateView.loadTemplate(baseAdInfo.getH5Template());
            controller.container.addView(controller.templateView);
            TemplateUIController.notifyViewCreated(controller);
        } catch (Exception e) {
            MimoLogger.errorWithThrowable("TemplateUIController", "showAd exception:", e);
            if (controller.interactionListener != null) {
                MimoAdError error = MimoAdError.ERROR_3001;
                controller.interactionListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
            }
        }
    }
}
