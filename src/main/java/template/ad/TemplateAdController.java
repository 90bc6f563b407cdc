/*
 * Holds one template ad's state: the loaded ad info, both listeners, and a UI controller that is
 * created along with the holder.
 */
package template.ad;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public final class TemplateAdController {
    public final TemplateUIController uiController = new TemplateUIController();
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener interactionListener;
    public TemplateAd.TemplateAdLoadListener loadListener;
}
