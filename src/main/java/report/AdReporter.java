/*
 * A process-wide map from ad id to BaseAdInfo. record and reportFeedback both store into it, and a
 * later put for the same id replaces the earlier ad.
 */
package report;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each loaded ad by its id, so the screen started with that id (Intent extra "id") can find
 * it again.
 */
public final class AdReporter {
    /**
     * Concurrent, so ads can be stored and read from different threads. This class never removes
     * entries.
     */
    public static final ConcurrentHashMap<Long, BaseAdInfo> ads = new ConcurrentHashMap<>();

    public static void record(long id, BaseAdInfo adInfo) {
        ads.put(id, adInfo);
    }

    /** Keeps the ad for the feedback page opened for it. */
    public static void reportFeedback(long id, BaseAdInfo adInfo) {
        record(id, adInfo);
    }
}
