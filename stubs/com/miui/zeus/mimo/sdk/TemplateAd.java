// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.TemplateAd (no registry serves the SDK):
// only the holder of the two listener interfaces the tree calls.
package com.miui.zeus.mimo.sdk;

public class TemplateAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdRenderFailed(int code, String msg);
    }
}
