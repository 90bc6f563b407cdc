/*
 * Tests the ad flows on the detail screens with the Application named in the manifest. open()
 * builds a screen for a bean that has only an id and an unlock flag, then idles the main looper so
 * that ad loads and shows posted there have run. The ChannelProvider config and the preferences
 * are shared across tests, so each test sets what it needs, and rewardAdsOff switches reward ads
 * off again afterwards. The MimoSdk ad classes expose fields and hooks such as shown, destroyed
 * and watchNextToEnd, which the tests read and drive.
 */
package com.dalreren.wallpapers.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.permission.ActivityUtils;
import base.ChannelProvider;
import runtime.GlobalContext;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAdsTest {
    @After
    public void rewardAdsOff() {
        ChannelProvider.getConfig().setShowRewardAd(false);
    }

    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, String id, int unlock) {
        WallpaperBean bean = new WallpaperBean();
        bean.setId(id);
        bean.setUnlock(unlock);
        ActivityController<T> controller = Robolectric.buildActivity(screen, WallpaperHost.intent(screen, bean)).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** An unlocked wallpaper shows the interstitial once per show_ad_time; it goes with the screen. */
    @Test
    public void interstitialOncePerInterval() {
        // With no stored show_ad_time, the first open must show the ad and store a time.
        ActivityUtils.getPrefs().edit().remove("show_ad_time").commit();
        ActivityController<StaticWallpaperActivity> first = open(StaticWallpaperActivity.class, "s_ad_1", 1);
        InterstitialAd ad = first.get().getInterstitialManager().interstitialAd;
        assertTrue(ad.shown);
        assertTrue(ActivityUtils.getPrefs().getLong("show_ad_time", 0L) > 0L);

        // A second open within the interval gets no interstitial at all.
        assertNull(open(StaticWallpaperActivity.class, "s_ad_1", 1).get().getInterstitialManager().interstitialAd);
        // Destroying the first screen must destroy its ad.
        first.destroy();
        assertTrue(ad.destroyed);
    }

    /** A locked static wallpaper's "set" goes through the sheet; a watched video unlocks and sets. */
    @Test
    public void watchedRewardUnlocksAndRunsTheAction() {
        // With reward ads on and unlock set to 0, the set button must go through the reward sheet.
        ChannelProvider.getConfig().setShowRewardAd(true);
        StaticWallpaperActivity activity = open(StaticWallpaperActivity.class, "s_ad_2", 0).get();
        activity.findViewById(R.id.btn_wallpaper).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);

        // The next video shown reports that it was watched to the end.
        RewardVideoAd.watchNextToEnd();
        sheet.findViewById(R.id.btn_reward_video).performClick();
        assertFalse(sheet.isShowing());
        // Watching unlocks the id in the preferences and runs the pending action, which is the set
        // dialog with its home button.
        assertTrue(ActivityUtils.isUnlocked("s_ad_2", false));
        Dialog setDialog = ShadowDialog.getLatestDialog();
        assertNotNull(setDialog.findViewById(R.id.btn_home_wallpaper));

        // Now that the id is unlocked, the button opens a new dialog directly, without the sheet.
        activity.findViewById(R.id.btn_wallpaper).performClick();
        assertNotSame(setDialog, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    /** An unwatched video on the live screen toasts, unlocks nothing and preloads again; cancel closes. */
    @Test
    public void unwatchedRewardToastsAndPreloads() {
        ChannelProvider.getConfig().setShowRewardAd(true);
        LiveWallpaperActivity activity = open(LiveWallpaperActivity.class, "l_ad_1", 0).get();
        // Kept to check that a failed watch replaces the loaded reward ad with a new one.
        RewardVideoAd first = activity.rewardAd.rewardVideoAd;
        activity.findViewById(R.id.btn_download).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_reward_video).performClick();
        // The video's outcome arrives through the main looper, so the looper is idled before
        // checking.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedCustomToast("解锁失败，看完广告即可解锁", android.R.id.message));
        assertFalse(ActivityUtils.isUnlocked("l_ad_1", false));
        // No new dialog opens, so the sheet stays the latest one.
        assertSame(sheet, ShadowDialog.getLatestDialog());
        assertNotSame(first, activity.rewardAd.rewardVideoAd);

        // The button shows a dialog again, and its cancel button closes it.
        activity.findViewById(R.id.btn_download).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
    }

    /** On consent the ad SDK starts with the stored personalised-ads choice. */
    @Test
    public void sdkStartsAfterConsent() {
        // Clearing appContext shows that WelcomeActivity, with consent already stored, is what
        // sets it.
        GlobalContext.appContext = null;
        ActivityUtils.putBoolean("privacy_dialog_ok", true);
        ActivityUtils.putBoolean("key_personalized_ad", false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertSame(RuntimeEnvironment.getApplication(), GlobalContext.getApplication());
        assertFalse(MimoSdk.isPersonalizedAdEnabled());
        // Puts the SDK flag back to enabled, so later tests in the same run don't inherit it
        // switched off.
        MimoSdk.setPersonalizedAdEnabled(true);
    }
}
