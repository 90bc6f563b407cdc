// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.FeedAd (no registry serves the SDK): only
// the holder of the two listener interfaces the tree calls. onAdResourceCached is the "ready"
// call made once the ad's image and video are cached.
package com.miui.zeus.mimo.sdk;

public class FeedAd {
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int code, String msg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
