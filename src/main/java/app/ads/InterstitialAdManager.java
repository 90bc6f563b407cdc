/*
 * Spaces interstitial ads by time. The load runs only when the configured interval has passed
 * since the show time saved in preferences. InterstitialLoadCallback then shows the ad, and
 * InterstitialInteractionCallback saves the new show time.
 */
package app.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import app.permission.ActivityUtils;
import base.ChannelProvider;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public final class InterstitialAdManager {
    public InterstitialAd interstitialAd;

    // Loads and shows an interstitial only when the configured interval since the last one has passed.
    public final void loadInterstitialAd(Activity activity) {
        long currentTime = System.currentTimeMillis();
        SharedPreferences prefs = ActivityUtils.getPrefs();
        long lastShowTime = prefs.getLong("show_ad_time", 0L);
        long timeDiff = currentTime - lastShowTime;
        long showAdTime = ChannelProvider.getConfig().getShowAdTime();
        // Example: with a 60000 ms interval and the last show 45000 ms ago, 45000 < 60000, so
        // nothing loads. With no saved time, the difference is the whole clock value.
        boolean shouldNotShow = timeDiff < showAdTime;
        if (!shouldNotShow) {
            interstitialAd = new InterstitialAd();
            String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
            InterstitialLoadCallback loadListener = new InterstitialLoadCallback(this, activity);
            interstitialAd.loadAd(adUnitId, loadListener);
        }
    }
}
