/*
 * Relays the five-elements view's callbacks to the controller's current event listener. Each call
 * is dropped when no listener is set.
 */
package interstitial.template;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;

public final class FiveElementsForwarder implements MimoTemplateFiveElementsView.ElementListener {
    public final InterstitialTemplateController controller;

    public FiveElementsForwarder(InterstitialTemplateController interstitialTemplateController) {
        this.controller = interstitialTemplateController;
    }

    /**
     * Reports an element click with the view and name passed in.
     */
    @Override
    public final void a(View view, String str) {
        TemplateEventListener templateEventListener = this.controller.listener;
        if (templateEventListener != null) {
            templateEventListener.onElementClicked(view, str);
        }
    }

    /**
     * Reports an element exposure with the view and name passed in.
     */
    @Override
    public final void b(View view, String str) {
        TemplateEventListener templateEventListener = this.controller.listener;
        if (templateEventListener != null) {
            templateEventListener.onElementExposed(view, str);
        }
    }
}
