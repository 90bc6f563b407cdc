/*
 * Checks TemplateWebView's loading rules. An empty template loads nothing and installs no
 * JavaScript bridge. A real template installs a JsBridge named JSHandler holding the UI listener
 * and loads the HTML as data. The web view is left with JavaScript enabled and file access turned
 * off.
 */
package template.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateWebViewTest {
    @Test public void templateLoadsWithItsBridgeAndEmptyOneDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateWebView empty = new TemplateWebView(activity);
        empty.loadTemplate("");
        assertNull(shadowOf(empty.webView).getJavascriptInterface("JSHandler"));

        TemplateWebView view = new TemplateWebView(activity);
        TemplateUIControllerListener listener = new TemplateUIControllerListener() { };
        // The listener is set before loadTemplate, and the bridge installed by that load holds
        // this same instance.
        view.setTemplateUIControllerAdListener(listener);
        view.loadTemplate("<html><body>ad</body></html>");
        ShadowWebView web = shadowOf(view.webView);
        assertEquals(listener, ((JsBridge) web.getJavascriptInterface("JSHandler")).listener);
        assertEquals("<html><body>ad</body></html>", web.getLastLoadDataWithBaseURL().data);
        assertTrue(view.webView.getSettings().getJavaScriptEnabled());
        assertFalse(view.webView.getSettings().getAllowFileAccess());
    }
}
