/*
 * Extends BaseView with a minimum-scale value that callers can read and set.
 */
package app.dialog;

import android.content.Context;

import widget.BaseView;

public final class ImageScaleView extends BaseView {
    /**
     * Starts at 0.75; setMinScale stores any float without a range check.
     */
    public float minScale = 0.75F;

    public ImageScaleView(Context paramContext) {
        super(paramContext);
    }

    public float getMinScale() {
        return this.minScale;
    }

    public void setMinScale(float paramFloat) {
        this.minScale = paramFloat;
    }
}
