// Stand-in for the MiMo ad SDK's reward video ad (the SDK is not served by any registry here).
// Only the member the wallpaper screens call: recycle() when the screen is destroyed.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public boolean recycled;

    public void recycle() {
        recycled = true;
    }
}
