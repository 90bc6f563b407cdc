/*
 * Settings screen with a back button, a title and the personalised-ads switch, whose changes go to
 * a PersonalizedAdSwitchListener.
 */
package com.dalreren.wallpapers.ui.activity;

import loadmore.ClickDispatcher;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreren.biuwallpapers.R;

import app.permission.ActivityUtils;
import app.wallpaper.handlers.PersonalizedAdSwitchListener;

/** The personalised-ads switch, showing the stored key_personalized_ad (on until changed). */
public class PersonalizedAdActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized_ad);
        findViewById(R.id.btn_back).setOnClickListener(new ClickDispatcher(6, this));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.personalized_ad);
        CompoundButton adSwitch = findViewById(R.id.switch_personalized_ad);
        // WelcomeActivity reads the same key with the same true default for MimoSdk, so the switch
        // and the SDK agree before the user changes anything.
        adSwitch.setChecked(ActivityUtils.getBoolean("key_personalized_ad", true));
        // The listener is attached after setChecked, so loading the stored state is not reported
        // to it as a change.
        adSwitch.setOnCheckedChangeListener(new PersonalizedAdSwitchListener());
    }
}
