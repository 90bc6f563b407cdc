/*
 * Two report overloads build one line and log it while diagnosisEnabled is set. One is keyed by ad
 * slot and ad, the other by url with the time elapsed since startTime.
 */
package stats;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import runtime.MimoLogger;

/**
 * The SDK's diagnostic stats. The ad server turns them on or off (adSdkControl.diagnosis); while
 * on, each report is written to the log under the tag "AdStats".
 */
public final class AdStatsReporter {
    /**
     * Starts true, so every report is logged until the flag is set to false.
     */
    public static boolean diagnosisEnabled = true;

    public static void report(String upId, BaseAdInfo adInfo, String category, String action, long time,
            String message) {
        if (diagnosisEnabled) {
            MimoLogger.info("AdStats", category + "/" + action + " upId=" + upId + " id="
                    + (adInfo == null ? "" : adInfo.getId()) + " time=" + time + " " + message);
        }
    }

    public static void report(String url, String action, String message, long startTime) {
        if (diagnosisEnabled) {
            // cost is the number of milliseconds from startTime to now, so a start 250 ms ago logs
            // cost=250.
            MimoLogger.info("AdStats", action + " url=" + url + " cost="
                    + (System.currentTimeMillis() - startTime) + " " + message);
        }
    }
}
