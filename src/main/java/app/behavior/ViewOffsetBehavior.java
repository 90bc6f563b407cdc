/*
 * Keeps a vertical offset on a CoordinatorLayout child across layout passes by recording the
 * laid-out position in a ViewOffsetHelper and reapplying the offset after each layout.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior;

public abstract class ViewOffsetBehavior extends Behavior<View> {
    public ViewOffsetHelper viewOffsetHelper;
    public int pendingOffset = 0;

    public ViewOffsetBehavior() {}

    public ViewOffsetBehavior(int i) {
        super();
    }

    /**
     * Layout step run before offsets are reapplied; by default it is the parent's standard child
     * layout.
     */
    public void layoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        coordinatorLayout.onLayoutChild(view, i);
    }
    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        // Layout comes first so the recorded top and left are the new positions; reapplying the
        // offset then keeps the view, say, 40 px above them instead of losing the offset.
        layoutChild(coordinatorLayout, view, i);
        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(view);
        }
        ViewOffsetHelper viewOffsetHelper2 = this.viewOffsetHelper;
        View view2 = viewOffsetHelper2.view;
        viewOffsetHelper2.layoutTop = view2.getTop();
        viewOffsetHelper2.layoutLeft = view2.getLeft();
        this.viewOffsetHelper.applyOffsets();
        int i2 = this.pendingOffset;
        // Zero is treated as no pending offset, which matches the helper's starting offset of 0.
        if (i2 != 0) {
            ViewOffsetHelper viewOffsetHelper3 = this.viewOffsetHelper;
            if (viewOffsetHelper3.offsetTop != i2) {
                viewOffsetHelper3.offsetTop = i2;
                viewOffsetHelper3.applyOffsets();
            }
            this.pendingOffset = 0;
        }
        return true;
    }

    // The offset a drag moves (ViewOffsetBehavior's own accessors): before the first layout it is
    // kept as pending and applied by onLayoutChild.
    public boolean setTopAndBottomOffset(int offset) {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        if (helper != null) {
            // Returns true only when a helper exists and the offset really changed.
            if (helper.offsetTop != offset) {
                helper.offsetTop = offset;
                helper.applyOffsets();
                return true;
            }
            return false;
        }
        this.pendingOffset = offset;
        return false;
    }

    public int getTopAndBottomOffset() {
        // Reads 0 before the first layout even when a pending offset is stored.
        return this.viewOffsetHelper != null ? this.viewOffsetHelper.offsetTop : 0;
    }
}
