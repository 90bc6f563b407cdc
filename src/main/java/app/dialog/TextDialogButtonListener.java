/*
 * Click handler for TextDialog buttons: kind 0 forwards the clicked view to positiveListener, and
 * any other kind forwards it to negativeListener.
 */
package app.dialog;

import android.view.View;

public final class TextDialogButtonListener implements View.OnClickListener {
    public final int kind;

    public final TextDialog dialog;

    public TextDialogButtonListener(TextDialog paramTextDialog, int kind) {
        this.kind = kind;
        this.dialog = paramTextDialog;
    }

    @Override
    public void onClick(View paramView) {
        switch (this.kind) {
            case 0: {
                // A null listener is skipped. The dialog is dismissed in either case, after the
                // callback has run.
                if (this.dialog.positiveListener != null) {
                    this.dialog.positiveListener.onClick(paramView);
                }

                this.dialog.dismiss();
                break;
            }
            default: {
                if (this.dialog.negativeListener != null) {
                    this.dialog.negativeListener.onClick(paramView);
                }

                this.dialog.dismiss();
                break;
            }
        }
    }
}
