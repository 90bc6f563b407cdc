/*
 * Reward-ad callback for a pending wallpaper action. When the ad fails, it posts an unlock-failed
 * runnable to the UI thread, choosing that runnable's argument from kind.
 */
package callback;

import com.blankj.utilcode.util.ThreadUtils;

import app.ads.RewardCallback;
import app.wallpaper.handlers.BaseWallpaperActivity;
import app.wallpaper.handlers.UnlockFailRunnable;

/**
 * The wallpaper action waiting for a reward video: action 1 downloads, any other sets; kind 4 is
 * a LiveWallpaperActivity target, any other kind a StaticWallpaperActivity one.
 */
public final class LoadError implements RewardCallback {
    public final int action;
    public final int kind;
    public final BaseWallpaperActivity target;

    public LoadError(int action, int kind, BaseWallpaperActivity target) {
        this.action = action;
        this.kind = kind;
        this.target = target;
    }

    /** The reward video could not run: the user gets the unlock-failed toast. */
    @Override
    public void fail() {
        // Kind 4 posts UnlockFailRunnable(0) and every other kind posts UnlockFailRunnable(1). The
        // switch runs on the caller's thread; only the runnable is moved to the UI thread.
        switch (kind) {
            case 4:
                ThreadUtils.runOnUiThread(new UnlockFailRunnable(0));
                break;
            default:
                ThreadUtils.runOnUiThread(new UnlockFailRunnable(1));
                break;
        }
    }
}
