/*
 * Shows an interstitial once the SDK reports a successful load, using the manager's current ad
 * object and the activity that asked for it. Failed loads and request success are ignored.
 */
package app.ads;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public final class InterstitialLoadCallback implements InterstitialAd.InterstitialAdLoadListener {
    
    public final InterstitialAdManager manager;
    public final Activity activity;

    public InterstitialLoadCallback(InterstitialAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onAdLoadSuccess() {
        InterstitialAdManager manager = this.manager;
        // Throws NullPointerException here if no manager was passed, before anything is shown.
        manager.getClass();
        Activity activity = this.activity;
        // The activity can finish or be destroyed while the ad loads, and showing into it is then
        // skipped.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            InterstitialAd interstitialAd = manager.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(activity, new InterstitialInteractionCallback());
            }
        }
    }

    @Override
    public final void onAdLoadFailed(int code, String message) {
    }

    @Override
    public final void onAdRequestSuccess() {
    }

}
