/*
 * Frame layout that hosts one WebView showing an ad's HTML template. The constructor configures
 * the WebView and fills the whole layout with it. loadTemplate builds a JsBridge named JSHandler
 * around the listener set at that moment and loads the HTML as data. Detaching from the window
 * stops, clears and destroys the WebView and sets the field to null.
 */
package template.ad;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

public final class TemplateWebView extends EventRecordFrameLayout {
    public WebView webView;
    public TemplateUIControllerListener listener;

    public TemplateWebView(Context context) {
        super(context);
        TemplateWebViewClient webViewClient = new TemplateWebViewClient();
        // The WebView is given the application context, so it does not keep the context passed to
        // this constructor.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        // JavaScript is switched on, but saved passwords and file access are off, and the
        // background is transparent so the container shows through.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, params);
    }

    public final void loadTemplate(String Html) {
        // Empty or null HTML returns before any bridge is installed or anything is loaded.
        if(TextUtils.isEmpty(Html)){
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The JsBridge receives listener as it is now, so setTemplateUIControllerAdListener has to
        // run before this call for the bridge to get a non-null listener.
        JsBridge jsBridge = new JsBridge(listener);
        webView.addJavascriptInterface(jsBridge, "JSHandler");
        // With a null base URL and a null history URL, the string is loaded as UTF-8 text/html
        // with no page origin of its own.
        webView.loadDataWithBaseURL(null, Html, "text/html","utf-8", null);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
        // webView is null after the first teardown, so a later detach skips this block.
        if (webView != null) {
            // Loading stops and history is cleared before destroy(). Clearing the field afterwards
            // keeps the destroyed instance from being reached through it.
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateUIControllerListener l) {
        listener = l;
    }
}
