/*
 * Hands one ad to the handler's handleDeepLink and, when that returns false, logs a warning with
 * the ad's id.
 */
package app.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import runtime.MimoLogger;

/**
 * A scheduled ad click, run off the main thread: opens the ad's deeplink (through the system ad
 * service, else a local app, market or browser). kind is the caller's, kept as it passes it.
 */
public final class ClickTask implements Runnable {
    public final CommonActionHandler handler;
    public final int kind;
    public final BaseAdInfo adInfo;

    public ClickTask(CommonActionHandler handler, int kind, BaseAdInfo adInfo) {
        this.handler = handler;
        this.kind = kind;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        // A false result is only logged; no retry or fallback follows here.
        if (!handler.handleDeepLink(adInfo)) {
            MimoLogger.warn("CommonActionHandler", "nothing opened the ad " + adInfo.getId());
        }
    }
}
