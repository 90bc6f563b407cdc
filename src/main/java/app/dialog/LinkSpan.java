/*
 * Clickable text span that routes a tap by its stored URL: "#user_agreement" calls the dialog's
 * positiveListener and "#privacy_policy" calls its closeListener, each with -1; any other URL does
 * nothing.
 */
package app.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final PrivacyPolicyDialog dialog;
    public final String url;

    public LinkSpan(PrivacyPolicyDialog dialog, String paramString) {
        super();
        this.dialog = dialog;
        this.url = paramString;
    }

    @Override
    public void onClick(View view) {
        // url must be non-null, and the matching listener field must be set on the dialog before
        // the span is tapped.
        if (this.url.equals("#user_agreement")) {
            dialog.positiveListener.onClick(this.dialog, -1);
        } else if (this.url.equals("#privacy_policy")) {
            dialog.closeListener.onClick(this.dialog, -1);
        }
    }
}
