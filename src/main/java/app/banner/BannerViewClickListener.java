/*
 * Turns clicks on a BannerAdView into presenter actions, using the view's viewListener as a
 * BannerAdPresenter and its touchInfo as the gesture data. The close path (type 0) tracks CLOSE,
 * reports dismissal once and destroys the presenter. Other types track a CLICK and delegate to the
 * click handler, but only when CommonActionHandler allows the clicked area.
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

public final class BannerViewClickListener implements View.OnClickListener {
    // 0 = close button, anything else = ad click
    public final int clickType;
    /**
     * Read on each click, so a listener set after binding is still used.
     */
    public final BannerAdView bannerView;

    @Override
    public final void onClick(View view) {
        BannerAdView bannerView = this.bannerView;
        switch (clickType) {
            case 0: {
                BannerViewListener l = bannerView.viewListener;
                if (l != null) {
                    // Assumes the view listener is a BannerAdPresenter; any other type throws
                    // ClassCastException.
                    BannerAdPresenter presenter = (BannerAdPresenter) l;
                    MimoLogger.debug("BannerUIController", "onClosed");
                    presenter.adTracker.trackEvent(AdEvent.CLOSE, presenter.adInfo, null);
                    MimoLogger.debug("BannerUIController", "notifyViewDismissed");
                    BannerAd.BannerInteractionListener listener = presenter.interactionListener;
                    if (listener != null) {
                        listener.onAdDismiss();
                        // Nulling the listener stops onAdDismiss from firing twice, though destroy
                        // still runs on every close click.
                        presenter.interactionListener = null;
                    }
                    presenter.destroy();
                }
                return;
            }
            default: {
                BannerViewListener l = bannerView.viewListener;
                if (l != null) {
                    // Holds the gesture from the banner's latest touch interception.
                    TouchInfo touch = bannerView.touchInfo;
                    BannerAdPresenter presenter = (BannerAdPresenter) l;
                    ClickAreaType type = SdkViews.clickAreaOf(view);
                    BaseAdInfo adInfo = presenter.adInfo;
                    CommonActionHandler clickHandler = presenter.clickHandler;
                    // Clicks on areas not allowed for this ad are dropped silently.
                    if (CommonActionHandler.isClickAllowed(type, adInfo)) {
                        MimoLogger.debug("BannerUIController", "onClicked");
                        presenter.adTracker.trackEvent(AdEvent.CLICK, presenter.adInfo, touch);
                        clickHandler.handleClick(type, presenter.adInfo);
                        MimoLogger.debug("BannerUIController", "notifyViewClicked");
                        BannerAd.BannerInteractionListener listener = presenter.interactionListener;
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                }
                return;
            }
        }
    }

    public BannerViewClickListener(BannerAdView bannerView, int clickType) {
        this.clickType = clickType;
        this.bannerView = bannerView;
    }
}
