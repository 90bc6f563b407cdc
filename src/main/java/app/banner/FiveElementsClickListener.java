/*
 * Forwards both element callbacks of the five-elements view to
 * BannerControllerListener.handleElementClick.
 */
package app.banner;

import android.view.View;

import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;

public final class FiveElementsClickListener implements MimoTemplateFiveElementsView.ElementListener {
    public final BannerControllerListener controller;

    public FiveElementsClickListener(BannerControllerListener controller) {
        this.controller = controller;
    }

    @Override
    public final void a(View view, String text) {
        BannerControllerListener.handleElementClick(this.controller, text);
    }

    @Override
    public final void b(View view, String text) {
        BannerControllerListener.handleElementClick(this.controller, text);
    }
}
