// Stand-in for the MiMo ad SDK's interstitial ad (the SDK is not served by any registry here).
// Only the members the app calls. It serves no real ad: loadAd succeeds on the main thread, show
// reports the ad shown (and records it in `shown`), destroy() releases it with the screen.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);

        void onAdRequestSuccess();
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int code, String msg);

        void onVideoStart();

        void onVideoPause();

        void onVideoEnd();

        void onVideoResume();
    }

    public boolean destroyed;
    public boolean shown;
    private boolean loaded;

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        });
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        if (!loaded || destroyed) {
            listener.onRenderFail(-1, "ad not loaded");
            return;
        }
        loaded = false;
        shown = true;
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
    }
}
