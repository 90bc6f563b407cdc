/*
 * Records the moment an interstitial actually appears under the "show_ad_time" key that
 * InterstitialAdManager reads to space out ads; every other interaction event is ignored.
 */
package app.ads;

import app.permission.ActivityUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public final class InterstitialInteractionCallback implements InterstitialAd.InterstitialAdInteractionListener {

    @Override
    public final void onAdShow() {
        long currentTimeMillis = System.currentTimeMillis();
        // Stamping at show time rather than load time means a load that never displays does not
        // start the waiting interval.
        ActivityUtils.getPrefs().edit().putLong("show_ad_time", currentTimeMillis).apply();
    }

    @Override
    public final void onAdClick() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onRenderFail(int code, String message) {
    }

    @Override
    public final void onVideoStart() {
    }

    @Override
    public final void onVideoPause() {
    }

    @Override
    public final void onVideoEnd() {
    }

    @Override
    public final void onVideoResume() {
    }
}
