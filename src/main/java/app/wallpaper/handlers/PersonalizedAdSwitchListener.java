/*
 * Applies a change of the personalised-ad switch right away. The new state is passed to the ad SDK
 * and also stored under key_personalized_ad, so the choice can be read back later.
 */
package app.wallpaper.handlers;

import android.widget.CompoundButton;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.dalreren.wallpapers.ui.activity.PersonalizedAdActivity;

import app.permission.ActivityUtils;

/**
 * 个性化广告开关的回调
 */
public final class PersonalizedAdSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = PersonalizedAdActivity.DEFAULT_MODE;
        MimoSdk.setPersonalizedAdEnabled(isChecked);
        // The same boolean goes to both places, so the SDK setting and the stored value always
        // match after a toggle.
        ActivityUtils.putBoolean("key_personalized_ad", isChecked);
    }
}
