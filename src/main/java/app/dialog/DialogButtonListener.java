/*
 * Turns a view click into a DialogInterface click: onClick passes the stored PrivacyPolicyDialog
 * and -1, the DialogInterface.BUTTON_POSITIVE value, to the stored listener.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import app.wallpaper.handlers.PrivacyDialogClickListener;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;

    public final PrivacyPolicyDialog dialog;
    public final DialogInterface.OnClickListener listener;

    /**
     * The PrivacyDialogClickListener is kept in a DialogInterface.OnClickListener field, so it has
     * to implement that interface.
     */
    public DialogButtonListener(PrivacyPolicyDialog paramPrivacyPolicyDialog, PrivacyDialogClickListener paramPrivacyDialogClickListener, int kind) {
        this.kind = kind;
        this.dialog = paramPrivacyPolicyDialog;
        this.listener = paramPrivacyDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        // Both branches make the same call, so every kind value acts alike.
        switch (this.kind) {
            case 0: {
                this.listener.onClick(dialog, -1);
                break;
            }
            default: {
                this.listener.onClick(dialog, -1);
                break;
            }
        }
    }
}
