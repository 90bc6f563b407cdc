/*
 * Checks that the framework AccessibilityNodeProvider exposed by a NodeProviderCompat forwards
 * node creation, focus lookup and actions to the compat subclass. Compat nodes come back to the
 * framework side as the framework AccessibilityNodeInfo they wrap.
 */
package accessibility.compat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NodeProviderCompatTest {
    @Test
    public void frameworkQueriesReachTheVirtualViews() {
        final AccessibilityNodeInfoCompat node = AccessibilityNodeInfoCompat.obtain();
        final AccessibilityNodeInfoCompat focused = AccessibilityNodeInfoCompat.obtain();
        // Answers only for virtual view 1, input focus and a click, so each query below has
        // exactly one hit and one miss.
        NodeProviderCompat compat = new NodeProviderCompat() {
            @Override
            public AccessibilityNodeInfoCompat createNodeInfo(int id) {
                return id == 1 ? node : null;
            }

            @Override
            public AccessibilityNodeInfoCompat findFocusNodeInfo(int focus) {
                return focus == AccessibilityNodeInfo.FOCUS_INPUT ? focused : null;
            }

            @Override
            public boolean performAction(int id, int action, Bundle arguments) {
                return id == 1 && action == AccessibilityNodeInfo.ACTION_CLICK;
            }
        };
        // The cast shows that provider holds the framework object the system would call.
        AccessibilityNodeProvider provider = (AccessibilityNodeProvider) compat.provider;

        // assertSame proves that the wrapped node itself is returned, not a copy.
        assertSame(node.unwrap(), provider.createAccessibilityNodeInfo(1));
        assertNull(provider.createAccessibilityNodeInfo(2));
        assertSame(focused.unwrap(), provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
        // Accessibility focus is a different focus type than input focus, so the lookup misses.
        assertNull(provider.findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY));
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
        // Same id but a different action is refused, which shows the action is checked and not
        // just the id.
        assertFalse(provider.performAction(1, AccessibilityNodeInfo.ACTION_LONG_CLICK, null));
    }
}
