/*
 * Bridges framework accessibility callbacks to a NodeProviderCompat. Node creation and actions go
 * to the compat provider's methods with the same virtual view id, and framework node objects are
 * recovered from the compat wrappers it returns.
 */
package accessibility.compat;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

// Adapts a NodeProviderCompat to the framework's AccessibilityNodeProvider.
public abstract class NodeProviderAdapter extends AccessibilityNodeProvider {
    /**
     * Every forwarded call goes to this compat provider, which is set once in the constructor.
     */
    public final NodeProviderCompat nodeProvider;

    public NodeProviderAdapter(NodeProviderCompat nodeProvider) {
        this.nodeProvider = nodeProvider;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat wrapper = nodeProvider.createNodeInfo(virtualViewId);
        // When the compat side returns null, null is passed through instead of unwrapping.
        return wrapper == null ? null : wrapper.unwrap();
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // Text search is not forwarded to the compat provider, and every query gets null.
        return null;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The compat provider's boolean result goes back to the framework unchanged.
        return nodeProvider.performAction(virtualViewId, action, arguments);
    }
}
