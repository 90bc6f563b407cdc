/*
 * Bridges the ad loader's callbacks to a reward ad's listener. Failures are logged and reported to
 * the listener, when one is set, on the calling thread. Successes hand the ad list to a LoadTask
 * on the shared scheduled executor, where resources are cached.
 */
package reward.video;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;

import errors.LoadError;


import runtime.ExecutorHolder;
import runtime.MimoLogger;

public final class LoadCallback implements callbacks.LoadCallback {
    public final RewardAdState state;

    @Override
    public final void onLoadFailed(LoadError error) {
        RewardAdState rewardAdState = this.state;
        MimoLogger.warn("RewardVideoAdImpl", "notifyLoadFailed error.code=" + error.code + ",error.msg=" + (String) error.message);
        RewardVideoAd.RewardVideoLoadListener listener = rewardAdState.listener;
        if (listener != null) {
            listener.onAdLoadFailed(error.code, (String) error.message);
        }
    }

    @Override
    public final void onLoadSuccess(ArrayList ads) {
        RewardAdState rewardAdState = this.state;
        ExecutorHolder.scheduledExecutor.submit(new LoadTask(rewardAdState, ads));
    }

    public LoadCallback(RewardAdState state) {
        this.state = state;
    }
}
