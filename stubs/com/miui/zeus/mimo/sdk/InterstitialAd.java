// Stand-in for the MiMo ad SDK's interstitial ad (the SDK is not served by any registry here).
// Only the member the wallpaper screens call: destroy() when the screen is destroyed.
package com.miui.zeus.mimo.sdk;

public class InterstitialAd {
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
