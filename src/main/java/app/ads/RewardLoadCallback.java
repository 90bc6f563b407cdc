/*
 * Satisfies the load listener that reward video loading needs; every load event, failures
 * included, is ignored here.
 */
package app.ads;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

public final class RewardLoadCallback implements RewardVideoAd.RewardVideoLoadListener {
    @Override
    public final void onAdRequestSuccess() {
    }

    @Override
    public final void onAdLoadSuccess() {
    }

    @Override
    public final void onAdLoadFailed(int code, String msg) {
    }
}
