// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.RewardVideoAd (no registry serves the
// SDK). It serves no real ads: loadAd succeeds on the main thread; showAd reports the ad shown and
// its video started, then, only when a test has called watchNextToEnd(), the video completed and
// the reward, and always the dismissal last (closed unwatched by default). Showing before a load,
// or after recycle, reports onAdFailed.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onPicAdEnd();

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onVideoSkip();

        void onReward();

        void onAdFailed(String msg);

        void onAdDismissed();
    }

    private static boolean watchNext;
    private boolean loaded;

    /** The next shown video plays to its end (a test's own call). */
    public static void watchNextToEnd() {
        watchNext = true;
    }

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdRequestSuccess();
                listener.onAdLoadSuccess();
            }
        });
    }

    /**
     * Every callback fires synchronously inside showAd, before it returns. In a real video ad they
     * follow playback as the user watches.
     */
    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        if (!loaded) {
            listener.onAdFailed("ad not loaded");
            return;
        }
        loaded = false;
        boolean watched = watchNext;
        watchNext = false;
        listener.onAdPresent();
        listener.onVideoStart();
        if (watched) {
            listener.onVideoComplete();
            listener.onReward();
        }
        listener.onAdDismissed();
    }

    public void recycle() {
        loaded = false;
    }
}
