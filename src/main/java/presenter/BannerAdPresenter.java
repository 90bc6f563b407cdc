/*
 * Manages one banner ad from creation to teardown. The constructor builds an event tracker on the
 * application context and a click handler that shares it, while bannerView is set from outside.
 * When the view cannot be made, notifyCreateViewFailed logs a stat, passes error 3001's code and
 * message to the listener's onRenderFail, then calls destroy. destroy detaches the view from its
 * parent and releases the click handler.
 */
package presenter;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.banner.BannerAdView;
import app.banner.BannerViewListener;
import app.banner.PresenterCallback;
import app.click.CommonActionHandler;
import runtime.MimoLogger;
import stats.AdStatsReporter;
import tracking.EventTracker;

/**
 * One banner ad: its view, tracker and click handler. notifyCreateViewFailed reports a banner that
 * could not be made (render failure); destroy takes the view down and releases the handler.
 */
public final class BannerAdPresenter implements BannerViewListener, PresenterCallback {
    public BaseAdInfo adInfo;
    public BannerAd.BannerInteractionListener interactionListener;
    public final CommonActionHandler clickHandler;
    public final EventTracker adTracker;
    public BannerAdView bannerView;

    public BannerAdPresenter(Context context, BaseAdInfo adInfo, BannerAd.BannerInteractionListener listener) {
        this.adInfo = adInfo;
        this.interactionListener = listener;
        // The tracker gets the application context, while the click handler gets the caller's
        // context as it was passed.
        this.adTracker = new EventTracker(context.getApplicationContext());
        this.clickHandler = new CommonActionHandler(context, adTracker);
    }

    public void notifyCreateViewFailed() {
        MimoAdError error = MimoAdError.ERROR_3001;
        // The stat is logged before the listener hears of the failure. adInfo must not be null
        // here, or getUpId throws.
        AdStatsReporter.report(adInfo.getUpId(), adInfo, "LOAD", "create_view_fail", System.currentTimeMillis(), "createViewFailed");
        if (interactionListener != null) {
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
        // destroy runs last, so the listener learns of the failure before the view is taken down.
        destroy();
    }

    public void destroy() {
        MimoLogger.debug("BannerUIController", "destroy");
        // The view is removed only when its parent is a ViewGroup. A view with no parent is simply
        // dropped.
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        // After the field is cleared, a second destroy skips the removal, but clickHandler.destroy
        // runs again.
        bannerView = null;
        clickHandler.destroy();
    }
}
