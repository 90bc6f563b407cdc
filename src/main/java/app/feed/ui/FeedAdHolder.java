/*
 * Holds one feed ad's shared load state: the caller's load listener, the chosen ad, a loaded flag
 * and its UI controller.
 */
package app.feed.ui;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public final class FeedAdHolder
{
    public FeedAd.FeedLoadListener listener;
    public BaseAdInfo adInfo;
    public boolean loaded = false;
    public final FeedUIController controller = new FeedUIController();
}
