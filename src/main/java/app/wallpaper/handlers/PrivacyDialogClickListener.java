/*
 * Handles both buttons of the privacy policy dialog on the welcome screen. Mode 0 closes it and
 * opens a second text dialog that offers leaving the app or agreeing after all. Any other mode
 * saves the privacy_dialog_ok flag as true and hands control to the activity's onPrivacyAccepted.
 */
package app.wallpaper.handlers;

import android.content.DialogInterface;

import app.core.DialogButtonListener;
import app.dialog.PrivacyPolicyDialog;
import app.dialog.TextDialog;
import app.permission.ActivityUtils;
import loadmore.ClickDispatcher;

import com.dalreren.wallpapers.ui.activity.WelcomeActivity;

public final class PrivacyDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WelcomeActivity activity;
    public final PrivacyPolicyDialog dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                // Policy declined: ask once more before leaving
                int initFlag = WelcomeActivity.INIT_FLAG;
                activity.getClass();
                dialog.dismiss();
                // The follow-up prompt holds both button listeners, so what happens on exit or on
                // agreement is decided by those classes, not here.
                TextDialog textDialog = new TextDialog(activity);
                textDialog.title = "温馨提示";
                textDialog.message = "若您不同意本隐私政策，很遗憾我们将无法为您提供服务";
                ClickDispatcher clickDispatcher = new ClickDispatcher(8, activity);
                textDialog.negativeText = "退出应用";
                textDialog.negativeListener = clickDispatcher;
                DialogButtonListener confirmListener = new DialogButtonListener(3, activity, textDialog);
                textDialog.positiveText = "同意并继续使用";
                textDialog.positiveListener = confirmListener;
                textDialog.show();
                break;
            default:
                // Policy accepted: remember it and continue
                int initFlag2 = WelcomeActivity.INIT_FLAG;
                activity.getClass();
                dialog.dismiss();
                // The flag is stored before onPrivacyAccepted runs, so it is already saved
                // whatever that method does next.
                ActivityUtils.putBoolean("privacy_dialog_ok", true);
                activity.onPrivacyAccepted();
                break;
        }
    }

    /**
     * The mode is the third argument, and 0 selects the decline branch.
     */
    public PrivacyDialogClickListener(WelcomeActivity welcomeActivity, PrivacyPolicyDialog privacyPolicyDialog, int i) {
        mode = i;
        activity = welcomeActivity;
        dialog = privacyPolicyDialog;
    }
}
