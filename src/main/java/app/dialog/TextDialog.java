/*
 * Two-button text dialog driven by public fields that must be assigned before the dialog is
 * created, because onCreate reads them once. An empty title or message hides its view. Each button
 * gets a TextDialogButtonListener (0 for positive, 1 for negative) that runs the matching listener
 * and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalreren.biuwallpapers.R;

public final class TextDialog extends Dialog {
    public String message;
    public String negativeText;
    public View.OnClickListener negativeListener;
    public String positiveText;
    public String title;
    public View.OnClickListener positiveListener;

    public TextDialog(Context paramContext) {
        super(paramContext, R.style.MyAlertButton);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.dialog_text);

        // A transparent window background lets only the dialog_text layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TextView titleTextView = this.findViewById(R.id.dialog_title);
        titleTextView.setText(this.title);
        // A null or empty title is hidden with GONE, so it takes no space in the layout.
        if (android.text.TextUtils.isEmpty(this.title)) {
            titleTextView.setVisibility(View.GONE);
        }

        TextView messageTextView = this.findViewById(R.id.dialog_message);
        messageTextView.setText(this.message);
        if (android.text.TextUtils.isEmpty(this.message)) {
            messageTextView.setVisibility(View.GONE);
        }

        Button positiveButton = this.findViewById(R.id.dialog_positive_button);
        // Button text is never hidden; a null positiveText or negativeText shows an empty button.
        positiveButton.setText(this.positiveText);
        positiveButton.setOnClickListener(new TextDialogButtonListener(this, 0));

        Button negativeButton = this.findViewById(R.id.dialog_negative_button);
        negativeButton.setText(this.negativeText);
        negativeButton.setOnClickListener(new TextDialogButtonListener(this, 1));
    }
}
