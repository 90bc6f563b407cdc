package app.banner;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import runtime.GlobalContext;
import runtime.MimoLogger;
import touch.TouchInfo;

/**
 * The controller side of a banner: its presenter and the last touch. A tapped five-elements text
 * (privacy policy, permissions) that is a link opens in the browser.
 */
public final class BannerControllerListener {
    public PresenterCallback presenter;
    public TouchInfo touchInfo = new TouchInfo();

    public static void handleElementClick(BannerControllerListener controller, String text) {
        MimoLogger.debug("BannerUIController", "onElementClick " + text);
        // Empty text and anything that is not an http or https link stops here, after logging.
        if (TextUtils.isEmpty(text) || !(text.startsWith("http://") || text.startsWith("https://"))) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
            // NEW_TASK is needed because the intent starts from the application context, not from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalContext.appContext.startActivity(intent);
        } catch (Exception e) {
            // A failed start, such as no app able to handle the link, is logged and swallowed.
            MimoLogger.errorWithThrowable("BannerUIController", "open element link", e);
        }
    }
}
