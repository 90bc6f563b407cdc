/*
 * Writes ad events to the log through MimoLogger and does not send them anywhere else. Each line
 * starts with the event's value, then the ad's id and upId, then the touch details when there are
 * any.
 */
package tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import runtime.MimoLogger;
import touch.TouchInfo;

/**
 * Records an ad event (view, click, close, skip, video and app-download steps) for one ad, with
 * the touch that caused it when there is one. Events go to the SDK log under "EventTracker" (info
 * level); a null ad is not tracked.
 */
public final class EventTracker {
    public final Context context;

    public EventTracker(Context context) {
        this.context = context;
    }

    public void trackEvent(AdEvent event, BaseAdInfo adInfo, TouchInfo touchInfo) {
        // With a null ad, a warning is logged and nothing is tracked. event must not be null,
        // because its value() is read on both paths.
        if (adInfo == null) {
            MimoLogger.warn("EventTracker", "no ad for " + event.value());
            return;
        }
        // Example line: "CLICK id=31 upId=… down=…". Tests take the first space-separated word as
        // the event name, so the event value must stay first.
        MimoLogger.info("EventTracker", event.value() + " id=" + adInfo.getId() + " upId=" + adInfo.getUpId()
                + (touchInfo == null ? "" : " " + touchInfo));
    }
}
