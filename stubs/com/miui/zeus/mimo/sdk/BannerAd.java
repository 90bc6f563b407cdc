// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.BannerAd (no registry serves the SDK):
// only the holder of the banner's interaction listener, with the calls the tree's banner makes
// (shown, clicked, dismissed, and a view that could not be made).
package com.miui.zeus.mimo.sdk;

public class BannerAd {
    public interface BannerInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onRenderFail(int code, String msg);
    }
}
