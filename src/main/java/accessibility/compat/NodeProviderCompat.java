/*
 * Base compat provider. Subclasses override node creation, focus lookup and action handling. The
 * no-argument constructor builds a framework provider that calls back into this object, and the
 * other constructor wraps a provider that already exists.
 */
package accessibility.compat;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

// Provides virtual node information similar to the framework's AccessibilityNodeProvider.
public class NodeProviderCompat {
    // The framework AccessibilityNodeProvider backing this compat provider.
    public final Object provider;

    public NodeProviderCompat() {
        // Picks Api26NodeProvider on API 26 (O) and above and FrameworkNodeProvider below that.
        // Both hold this object, so framework callbacks reach any overrides of the methods below.
        provider = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Api26NodeProvider(this) : new FrameworkNodeProvider(this);
    }

    public NodeProviderCompat(AccessibilityNodeProvider provider) {
        this.provider = provider;
    }

    /**
     * By default there is no node, no focused node and no handled action, until a subclass
     * overrides these.
     */
    public AccessibilityNodeInfoCompat createNodeInfo(int id) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocusNodeInfo(int focus) {
        return null;
    }

    public boolean performAction(int id, int action, Bundle arguments) {
        return false;
    }
}
