/*
 * Builds an untitled dialog with a transparent window background whose message is
 * privacy_policy.html from the app assets, with "{AppName}" filled in and rendered as HTML. Every
 * link in that HTML is swapped for a LinkSpan, so a tap calls the dialog's positiveListener or
 * closeListener instead of opening the URL. Callers must set those two public fields before a link
 * is tapped. okButton and closeButton are looked up but get no click handlers here. All of the
 * setup runs in the constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalreren.biuwallpapers.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class PrivacyPolicyDialog extends Dialog {
    public TextView closeButton;
    public DialogInterface.OnClickListener closeListener;
    public TextView okButton;
    public DialogInterface.OnClickListener positiveListener;

    public PrivacyPolicyDialog(Context paramContext) {
        super(paramContext, R.style.MyAlertButton);

        // Color 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View contentView = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        )).inflate(R.layout.dialog_privacy, null);

        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        okButton = contentView.findViewById(R.id.btn_dialog_ok);
        closeButton = contentView.findViewById(R.id.btn_dialog_close);

        // Back presses and taps outside the dialog both dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        getWindow().setAttributes(localLayoutParams);

        // Read the bundled policy text; failures fall back to an empty text
        String privacyPolicyString;
        try {
            // Opens the asset through the application context; if open throws an IOException, the
            // outer catch leaves the text empty.
            InputStream stream = com.blankj.utilcode.util.Utils.getApp().getAssets().open("privacy_policy.html");
            byte[] bytes;
            if (stream == null) {
                bytes = null;
            } else {
                ByteArrayOutputStream buffer;
                try {
                    buffer = new ByteArrayOutputStream();
                    // Copies in 8192-byte chunks until read returns -1; for example, a 20000-byte
                    // file arrives as 8192, 8192 and 3616 bytes.
                    byte[] chunk = new byte[8192];
                    int read;
                    while ((read = stream.read(chunk, 0, 8192)) != -1) {
                        buffer.write(chunk, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read error discards any partial data, so the text becomes empty rather
                    // than truncated.
                    buffer = null;
                } finally {
                    // The stream is closed whether or not reading failed.
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                bytes = buffer != null ? buffer.toByteArray() : null;
            }
            if (bytes != null) {
                // isSpace(null) is true, so the bytes are decoded with the platform default
                // charset, which is UTF-8 on Android.
                if (com.blankj.utilcode.util.StringUtils.isSpace(null)) {
                    privacyPolicyString = new String(bytes);
                } else {
                    try {
                        privacyPolicyString = new String(bytes, (String) null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        privacyPolicyString = "";
                    }
                }
            } else {
                privacyPolicyString = "";
            }
        } catch (IOException e) {
            e.printStackTrace();

            privacyPolicyString = "";
        }

        // Replaces every occurrence of the placeholder with the app_name string resource.
        privacyPolicyString = privacyPolicyString.replace(
                "{AppName}", getContext().getString(com.umeng.umzid.R.string.app_name)
        );

        TextView messageTextView = contentView.findViewById(R.id.txt_dialog_message);
        // Html.fromHtml turns each anchor tag into a URLSpan, which the loop below replaces.
        messageTextView.setText(Html.fromHtml(privacyPolicyString));
        // Without LinkMovementMethod, clickable spans in a TextView receive no taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // init Privacy Policy Dialog links
        CharSequence msgText = messageTextView.getText();
        // Setting a movement method makes the TextView keep its text as a Spannable; if the text
        // were not Spannable, the HTML's own URLSpans would stay in place.
        if ((msgText instanceof Spannable)) {
            Spanned msgSpannable = (Spannable) msgText;
            // Link positions are read from the original text because clearSpans below empties the
            // copy, and both share the same characters, so the offsets match.
            URLSpan[] links = msgSpannable.getSpans(
                    0, msgText.length(), URLSpan.class
            );
            SpannableStringBuilder ssb = new SpannableStringBuilder(msgText);
            // This removes every span, including bold or other HTML formatting, so only the links
            // are put back.
            ssb.clearSpans();

            for (URLSpan span : links) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a link outside that
                // link.
                ssb.setSpan(
                        new LinkSpan(this, span.getURL()),
                        msgSpannable.getSpanStart(span),
                        msgSpannable.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            messageTextView.setText(ssb);
        }
    }
}
