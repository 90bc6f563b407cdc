/*
 * Handles the two taps the skip countdown view reports, using the controller's current state.
 */
package interstitial.template;

import android.view.View;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

public final class SkipClickForwarder implements InterstitialSkipCountDownView.TapListener {
    public final InterstitialTemplateController controller;

    public SkipClickForwarder(InterstitialTemplateController interstitialTemplateController) {
        this.controller = interstitialTemplateController;
    }

    @Override
    public final void a(View view) {
        // Builds a fresh action-2 listener, so this tap ends as an ad click reported to onClicked.
        this.controller.createClickListener().onClick(view);
    }

    @Override
    public final void b(View view) {
        InterstitialTemplateController controller = this.controller;
        // When skip is available, it runs the end-of-video skip logic and then records a SKIP
        // event for the ad. Otherwise the tap counts as an ad click.
        if (controller.isSkipAvailable()) {
            // Depending on the skip mode, this may show the end card through finishPlayback rather
            // than report onSkipped.
            controller.checkSkipOnEnd();
            controller.eventTracker.trackEvent(AdEvent.SKIP, controller.adInfo, null);
        } else {
            TemplateEventListener templateEventListener = controller.listener;
            if (templateEventListener != null) {
                templateEventListener.onClicked(view);
            }
        }
    }
}
