/*
 * Handles a privacy dialog button: every click stores privacy_dialog_ok as true and tells the
 * WelcomeActivity the terms were accepted.
 */
package app.core;

import android.view.View;

import app.dialog.TextDialog;
import app.permission.ActivityUtils;

import com.dalreren.wallpapers.ui.activity.WelcomeActivity;

/**
 * Buttons of the second privacy prompt. Kind 3 (and any other) agrees: the consent is stored and
 * the app goes on, as an accept in the privacy dialog does; the TextDialog dismisses itself.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final WelcomeActivity activity;

    public DialogButtonListener(int kind, WelcomeActivity activity, TextDialog dialog) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stored before the activity reacts, so anything reading the flag during onPrivacyAccepted
        // already sees true.
        ActivityUtils.putBoolean("privacy_dialog_ok", true);
        activity.onPrivacyAccepted();
    }
}
