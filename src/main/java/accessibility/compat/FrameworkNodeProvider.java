/*
 * Framework provider that also answers focus queries, on top of NodeProviderAdapter's node
 * creation and action routing. It asks the compat provider for the focused node and unwraps the
 * result.
 */
package accessibility.compat;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

// Adds focus lookup on top of NodeProviderAdapter.
public class FrameworkNodeProvider extends NodeProviderAdapter {
    public FrameworkNodeProvider(NodeProviderCompat nodeProvider) {
        super(nodeProvider);
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat wrapper = nodeProvider.findFocusNodeInfo(focus);
        // A null compat node becomes null, which the framework reads as no node holding that kind
        // of focus.
        return wrapper == null ? null : wrapper.unwrap();
    }
}
