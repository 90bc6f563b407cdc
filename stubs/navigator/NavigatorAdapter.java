// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware.magicindicator; served
// only by JitPack, which is not reachable here): the tab count and one title view per tab.
package navigator;

import android.content.Context;
import android.view.View;

public abstract class NavigatorAdapter {

    public abstract int getCount();

    /**
     * Unlike CommonNavigatorAdapter, this returns a plain View, and there is no getIndicator.
     */
    public abstract View getTitleView(Context context, int index);
}
