/*
 * WebViewClient with no overrides, so default page handling applies.
 */
package template.ad;

import android.webkit.WebViewClient;

public final class TemplateWebViewClient extends WebViewClient {
    public TemplateWebViewClient() {
    }
}
