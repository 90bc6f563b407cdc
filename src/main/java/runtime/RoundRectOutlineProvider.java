/*
 * Gives a view an outline that covers its full bounds with rounded corners of a fixed pixel
 * radius.
 */
package runtime;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a view to a rectangle with corners of the given radius in pixels. */
public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final int radius;

    public RoundRectOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Width and height are read on every call, so a view that has not been measured yet gets a
        // zero-size outline.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
