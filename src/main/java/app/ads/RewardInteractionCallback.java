/*
 * Follows one reward video display for RewardVideoAdManager. onReward sets the manager's rewarded
 * flag, and onAdFailed reports failure through the stored callback. onAdDismissed picks the live
 * or static wallpaper screen from the callback's kind and runs the chosen action only if the
 * reward was earned. The shared manager state is set by showAd, so these events assume showAd ran
 * first.
 */
package app.ads;

import com.blankj.utilcode.util.ThreadUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import app.permission.ActivityUtils;
import app.wallpaper.handlers.UnlockFailRunnable;
import callback.LoadError;

public final class RewardInteractionCallback implements RewardVideoAd.RewardVideoInteractionListener {
    public final RewardVideoAdManager manager;

    public RewardInteractionCallback(RewardVideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdPresent() {
    }

    @Override
    public final void onAdClick() {
    }

    @Override
    public final void onPicAdEnd() {
    }

    @Override
    public final void onVideoStart() {
    }

    @Override
    public final void onVideoPause() {
    }

    @Override
    public final void onVideoComplete() {
    }

    @Override
    public final void onVideoSkip() {
    }

    @Override
    public final void onReward() {
        // Set before dismissal so that onAdDismissed can tell a finished reward from an early
        // close.
        manager.rewarded = true;
    }

    @Override
    public final void onAdFailed(String msg) {
        // The callback is read at event time, so it belongs to the most recent showAd call.
        final RewardCallback callback = manager.callback;
        if (callback != null) {
            ((LoadError) callback).fail();
        }
    }

    // Runs the unlocked action if the reward was earned, otherwise reports the failure; then preloads the next ad.
    @Override
    public final void onAdDismissed() {
        final RewardVideoAdManager manager = this.manager;
        final RewardCallback callback = manager.callback;

        if (callback != null) {
            final LoadError handler = (LoadError) callback;
            // Kind 4 casts the target to LiveWallpaperActivity, and every other kind casts it to
            // StaticWallpaperActivity, so the kind must match the target's class or the cast
            // throws.
            switch (handler.kind) {
                case 4: {
                    final LiveWallpaperActivity activity = (LiveWallpaperActivity) handler.target;
                    if (activity.rewardAd.rewarded) {
                        // Action 1 downloads the wallpaper; any other value applies it.
                        if (handler.action == 1) {
                            activity.downloadWallpaper();
                        } else {
                            activity.setLiveWallpaper();
                        }
                        // The unlock is saved by wallpaper id only after the rewarded action has
                        // run.
                        ActivityUtils.setUnlocked(((LiveWallpaperActivity) handler.target).wallpaper.getId(), true);
                        break;
                    }
                    // A dismissal without reward posts the failure notice through
                    // ThreadUtils.runOnUiThread, passing 0 here and 1 from the static branch.
                    ThreadUtils.runOnUiThread(new UnlockFailRunnable(0));
                    break;
                }
                default: {
                    final StaticWallpaperActivity activity = (StaticWallpaperActivity) handler.target;
                    if (activity.rewardAd.rewarded) {
                        if (handler.action == 1) {
                            activity.downloadWallpaper();
                        } else {
                            activity.showSetDialog();
                        }
                        ActivityUtils.setUnlocked(((StaticWallpaperActivity) handler.target).wallpaper.getId(), true);
                        break;
                    }
                    ThreadUtils.runOnUiThread(new UnlockFailRunnable(1));
                    break;
                }
            }
        }

        // Reloads even when no callback is set, so the next showAd has a fresh ad rather than the
        // one just shown.
        manager.loadAd();
    }
}
