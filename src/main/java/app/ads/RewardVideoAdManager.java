/*
 * Holds one reward video ad and the state of its current display. loadAd replaces the ad with a
 * fresh load. showAd stores the caller's callback, clears the rewarded flag and shows the ad with
 * a RewardInteractionCallback that reads and updates that state. loadAd must have run before
 * showAd.
 */
package app.ads;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import app.wallpaper.handlers.BaseWallpaperActivity;
import callback.LoadError;

public final class RewardVideoAdManager {

    public RewardVideoAd rewardVideoAd;
    public RewardCallback callback;
    public boolean rewarded;

    public final void loadAd() {
        rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.loadAd("YOUR_REWARD_VIDEO_AD_UNIT_ID", new RewardLoadCallback());
    }

    public final void showAd(final BaseWallpaperActivity activity, final LoadError callback) {
        this.callback = callback;
        // Reset for each display, so a reward from an earlier view cannot unlock this one.
        rewarded = false;
        final boolean isFinishing = activity.isFinishing();
        final boolean isDestroyed = activity.isDestroyed();
        // A closing activity cannot host the ad, so failure is reported at once and nothing is
        // shown.
        if (isFinishing || isDestroyed) {
            if (this.callback != null) {
                ((LoadError) this.callback).fail();
            }
            return;
        }
        final RewardVideoAd rewardVideoAd = this.rewardVideoAd;
        final RewardInteractionCallback interactionCallback = new RewardInteractionCallback(this);
        rewardVideoAd.showAd(activity, interactionCallback);
    }
}
