/*
 * Shifts its view so its top sits offsetTop pixels from the recorded layout top and its left
 * returns to the recorded layout left.
 */
package app.behavior;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {
    public final View view;
    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;

    public ViewOffsetHelper(View view) { this.view = view; }

    public final void applyOffsets() {
        View view = this.view;
        int i = this.offsetTop;
        // Top 90, layoutTop 100, offsetTop -30 gives a shift of -20 and a top of 70.
        ViewCompat.offsetTopAndBottom(view, i - (view.getTop() - this.layoutTop));
        int i2 = 0 - (view.getLeft() - this.layoutLeft);
        ViewCompat.offsetLeftAndRight(view, i2);
    }
}
