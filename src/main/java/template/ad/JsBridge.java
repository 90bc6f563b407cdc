/*
 * Keeps the listener given at construction in a final field, so the page-facing calls can forward
 * every event to one fixed listener.
 */
package template.ad;

/**
 * The object a template page reaches as "JSHandler"; it carries the listener the page's events go
 * to. The page's calls (its @JavascriptInterface methods) are not in the tree.
 */
public final class JsBridge {
    public final TemplateUIControllerListener listener;

    public JsBridge(TemplateUIControllerListener listener) {
        this.listener = listener;
    }
}
