/*
 * NodeProviderCompat picks this FrameworkNodeProvider variant on API 26 and above. It keeps the
 * inherited node, focus and action routing and overrides the extra-data hook so the node info is
 * left unchanged.
 */
package accessibility.compat;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class Api26NodeProvider extends FrameworkNodeProvider {
    public Api26NodeProvider(NodeProviderCompat nodeProvider) {
        super(nodeProvider);
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(
            int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        // No extra data is provided.
    }
}
