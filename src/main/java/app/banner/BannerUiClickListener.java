/*
 * Handles clicks for banner UI driven by a BannerControllerListener, reading the presenter and
 * touch data from that controller at click time. Type 0 tracks a CLOSE event, tells the
 * interaction listener the ad was dismissed, clears it and destroys the presenter. Any other type
 * asks CommonActionHandler whether the clicked view's area may act. If allowed, it tracks a CLICK
 * with the recorded touch, hands the click to the presenter's click handler and reports onAdClick.
 */
package app.banner;

import android.view.View;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import runtime.SdkViews;

import app.click.CommonActionHandler;
import presenter.BannerAdPresenter;
import runtime.MimoLogger;
import touch.TouchInfo;

public final class BannerUiClickListener implements View.OnClickListener {
    // 0 = close button, anything else = ad click
    public final int clickType;
    /**
     * Read on each click rather than captured, so later changes to the controller's presenter or
     * touchInfo take effect.
     */
    public final BannerControllerListener controller;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BannerControllerListener controller = this.controller;
        switch (clickType) {
            case 0: {
                PresenterCallback p = controller.presenter;
                // With no presenter attached, the click is ignored.
                if (p != null) {
                    // Assumes the controller's presenter is a BannerAdPresenter; any other
                    // implementation throws ClassCastException.
                    BannerAdPresenter bannerPresenter = (BannerAdPresenter) p;
                    MimoLogger.debug("BannerUIController", "onClosed");
                    bannerPresenter.adTracker.trackEvent(AdEvent.CLOSE, bannerPresenter.adInfo, null);
                    MimoLogger.debug("BannerUIController", "notifyViewDismissed");
                    BannerAd.BannerInteractionListener listener = bannerPresenter.interactionListener;
                    if (listener != null) {
                        listener.onAdDismiss();
                        // Clearing the listener means a second close click tracks and destroys
                        // again but does not repeat onAdDismiss.
                        bannerPresenter.interactionListener = null;
                    }
                    bannerPresenter.destroy();
                }
                return;
            }
            default: {
                PresenterCallback p = controller.presenter;
                if (p != null) {
                    TouchInfo touch = controller.touchInfo;
                    BannerAdPresenter bannerPresenter = (BannerAdPresenter) p;
                    // The click-area type is the one SdkViews associates with the clicked view, so
                    // one listener can serve several areas.
                    ClickAreaType type = SdkViews.clickAreaOf(view);
                    BaseAdInfo adInfo = bannerPresenter.adInfo;
                    CommonActionHandler clickHandler = bannerPresenter.clickHandler;
                    // When the area is not allowed for this ad, nothing is tracked, handled or
                    // reported.
                    if (CommonActionHandler.isClickAllowed(type, adInfo)) {
                        MimoLogger.debug("BannerUIController", "onClicked");
                        bannerPresenter.adTracker.trackEvent(AdEvent.CLICK, bannerPresenter.adInfo, touch);
                        clickHandler.handleClick(type, bannerPresenter.adInfo);
                        MimoLogger.debug("BannerUIController", "notifyViewClicked");
                        BannerAd.BannerInteractionListener listener = bannerPresenter.interactionListener;
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                }
                return;
            }
        }
    }

    public BannerUiClickListener(BannerControllerListener controller, int clickType) {
        this.clickType = clickType;
        this.controller = controller;
    }
}
