/*
 * Launcher screen that gates the app on privacy consent. Once privacy_dialog_ok is stored true, it
 * goes straight to onPrivacyAccepted. Otherwise it builds a PrivacyPolicyDialog whose OK and close
 * buttons reach an accepting or a refusing PrivacyDialogClickListener through
 * DialogButtonListener. onPrivacyAccepted starts the ad SDK, opens MainActivity and finishes this
 * screen.
 */
package com.dalreren.wallpapers.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalreren.biuwallpapers.R;

import com.miui.zeus.mimo.sdk.MimoSdk;

import app.dialog.DialogButtonListener;
import app.dialog.PrivacyPolicyDialog;
import app.permission.ActivityUtils;
import app.wallpaper.handlers.PrivacyDialogClickListener;

/**
 * The launcher screen: asks for privacy consent on the first run, then goes on to the main
 * screen.
 */
public class WelcomeActivity extends AppCompatActivity {
    public static final int INIT_FLAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A returning user who has already consented returns here, before any dialog is built.
        if (ActivityUtils.getBoolean("privacy_dialog_ok", false)) {
            onPrivacyAccepted();
            return;
        }
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        // Both listeners share the dialog; only the last argument differs, 1 on the OK path and 0
        // on the close path.
        PrivacyDialogClickListener accept = new PrivacyDialogClickListener(this, dialog, 1);
        PrivacyDialogClickListener refuse = new PrivacyDialogClickListener(this, dialog, 0);
        // The policy's two links open the user agreement and the privacy policy pages.
        dialog.positiveListener = (d, which) -> startActivity(WebActivity.intent(this,
                R.string.user_agreement, "user_agreement.html"));
        dialog.closeListener = (d, which) -> startActivity(WebActivity.intent(this,
                R.string.privacy_policy, "privacy_policy.html"));
        dialog.okButton.setOnClickListener(new DialogButtonListener(dialog, accept, 1));
        dialog.closeButton.setOnClickListener(new DialogButtonListener(dialog, refuse, 0));
        dialog.show();
    }

    public void onPrivacyAccepted() {
        // The ad SDK starts only after consent, with the stored personalised-ads choice.
        MimoSdk.init(getApplicationContext());
        MimoSdk.setPersonalizedAdEnabled(ActivityUtils.getBoolean("key_personalized_ad", true));
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the welcome screen off the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }
}
