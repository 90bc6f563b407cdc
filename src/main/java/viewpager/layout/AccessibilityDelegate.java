/*
 * Accessibility delegate whose behavior is fixed at construction by kind and its target. The
 * event, node-info and action callbacks each switch on kind, and each always calls the base
 * delegate. The pager kind reports scrollability and position and turns scroll actions into page
 * changes. The dialog kind exposes and performs dismissal while its sheet behavior is hideable.
 * The toggle-group kind places each button in a one-row collection. The checkable kinds copy
 * checked or checkable state from target. Kind 1 is handled only in performAccessibilityAction, so
 * in the other two callbacks it takes the default branch.
 */
package viewpager.layout;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * One delegate class serves several widgets. kind chooses the behavior, and target is cast to
 * match it: 0 ViewPager, 2 BottomSheetDialog, 3 MaterialButtonToggleGroup, 4 CheckableImageButton,
 * and any other value NavigationMenuItemView for node info. A target of the wrong type throws
 * ClassCastException.
 */
public final class AccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Selects the branch in all three switches. It never changes, so one delegate keeps one
     * behavior for its whole life.
     */
    public final int kind;
    /**
     * Cast on every use to the type that kind calls for. The host view arrives separately in each
     * callback and is not necessarily this object.
     */
    public final Object target;

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            case 0: {
                // super runs first, so the class name and scroll fields set next override whatever
                // the base delegate filled in.
                super.onInitializeAccessibilityEvent(host, event);
                event.setClassName(ViewPager.class.getName());
                ViewPager vp = (ViewPager) target;
                final PagerAdapter adapter = vp.getAdapter();
                // Only scrollable with more than one page: a null adapter, or a count of 0 or 1,
                // gives false.
                event.setScrollable(adapter != null && adapter.getCount() > 1);
                // Item count and indexes are filled only for scroll events that have an adapter,
                // and from and to both hold the current item. For example, 5 pages with page 2
                // showing gives count 5, from 2, to 2.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                    if (adapter != null) {
                        event.setItemCount(adapter.getCount());
                        event.setFromIndex(vp.getCurrentItem());
                        event.setToIndex(vp.getCurrentItem());
                    }
                }
                return;
            }
            case 2: {
                super.onInitializeAccessibilityEvent(host, event);
                return;
            }
            case 3: {
                super.onInitializeAccessibilityEvent(host, event);
                return;
            }
            case 4: {
                super.onInitializeAccessibilityEvent(host, event);
                // The checked state comes from target, not from host.
                event.setChecked(((CheckableImageButton) target).isChecked());
                return;
            }
            default: {
                super.onInitializeAccessibilityEvent(host, event);
                return;
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        switch (kind) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ViewPager.class.getName());
                ViewPager vp = (ViewPager) target;
                PagerAdapter adapter = vp.getAdapter();
                // Same rule as for events: scrollable only when an adapter with more than one page
                // is set. It is set on the unwrapped framework node.
                info.unwrap().setScrollable(adapter != null && adapter.getCount() > 1);
                // Direction 1 is forward and -1 is backward. Each scroll action is offered only
                // while the pager can currently move that way, which matches the checks in
                // performAccessibilityAction.
                if (vp.canScrollHorizontally(1)) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                }
                if (vp.canScrollHorizontally(-1)) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
                }
                return;
            }
            case 2: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                BottomSheetDialog dialog = (BottomSheetDialog) target;
                // Expose the dismiss action to accessibility services.
                if (dialog.getBehavior().isHideable()) {
                    // Dismissable follows isHideable, in the same way performAccessibilityAction
                    // cancels the dialog only when the behavior is hideable.
                    info.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
                    info.unwrap().setDismissable(true);
                } else {
                    info.unwrap().setDismissable(false);
                }
                return;
            }
            case 3: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) target;
                // Stays -1 when host is not a MaterialButton or is not among the group's children.
                int groupIndex = -1;
                if (host instanceof MaterialButton) {
                    int radioClusterItemCounter = 0;
                    // Counts the MaterialButton children before host for which the child is not GONE.
                    // With children [A, B, host] where A and B both count, groupIndex is 2.
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (group.getChildAt(i) == host) {
                            groupIndex = radioClusterItemCounter;
                            break;
                        }
                        if (group.getChildAt(i) instanceof MaterialButton && group.getChildAt(i).getVisibility() != View.GONE) {
                            radioClusterItemCounter++;
                        }
                    }
                }
                // Arguments are row 0 with row span 1, column groupIndex with column span 1, not a
                // heading, and selected when host is checked. For the third visible button, the
                // column is 2.
                AccessibilityNodeInfo.CollectionItemInfo collectionItemInfo =
                        AccessibilityNodeInfo.CollectionItemInfo.obtain(
                        0, 1, groupIndex, 1, false, ((MaterialButton) host).isChecked());
                info.unwrap().setCollectionItemInfo(collectionItemInfo);
                return;
            }
            case 4: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CheckableImageButton ciButton = (CheckableImageButton) target;
                // Both flags are read from target, so host's own checkable and checked state is
                // not consulted.
                info.unwrap().setCheckable(ciButton.isCheckable());
                info.unwrap().setChecked(ciButton.isChecked());
                return;
            }
            default: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Checkable mirrors the menu item behind the view, so getItemData must return an
                // item before this runs.
                info.unwrap().setCheckable(((NavigationMenuItemView) target).getItemData().isCheckable());
                return;
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (kind) {
            case 0: {
                // The base delegate gets the action first; only actions it does not handle reach
                // the pager logic.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                ViewPager vp = (ViewPager) target;
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                        if (vp.canScrollHorizontally(1)) {
                            // Each action moves one page. If the pager cannot scroll that way,
                            // false is returned so the caller knows nothing moved.
                            vp.setCurrentItem(vp.getCurrentItem() + 1);
                            return true;
                        }
                        return false;
                    case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                        if (vp.canScrollHorizontally(-1)) {
                            vp.setCurrentItem(vp.getCurrentItem() - 1);
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
            // Kind 1 appears only in this switch, and it passes every action to the base delegate.
            case 1: {
                return super.performAccessibilityAction(host, action, args);
            }
            case 2: {
                // Dismiss the dialog on the accessibility dismiss action.
                if (action == AccessibilityNodeInfo.ACTION_DISMISS) {
                    BottomSheetDialog fragment = (BottomSheetDialog) target;
                    // Only a hideable behavior is cancelled. In every other case, and for every
                    // other action, the base delegate decides.
                    if (fragment.getBehavior().isHideable()) {
                        fragment.cancel();
                        return true;
                    }
                }
                return super.performAccessibilityAction(host, action, args);
            }
            case 3: {
                return super.performAccessibilityAction(host, action, args);
            }
            case 4: {
                return super.performAccessibilityAction(host, action, args);
            }
            default: {
                return super.performAccessibilityAction(host, action, args);
            }
        }
    }

    /**
     * Neither argument is checked here. A kind and target that do not match only show up later as
     * a ClassCastException inside a callback.
     */
    public AccessibilityDelegate(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
