package viewpager.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public final class DecorLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;

    /**
     * Gravity setting; constants are defined in {@link Gravity}.
     */
    public int gravity;

    public float widthFactor = 0.f;

    public boolean needsMeasure;

    public int childIndex;

    public DecorLayoutParams() {
        // With no attributes, the params fill the parent in both dimensions.
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public DecorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
        // Reads android:layout_gravity (ViewPager's LAYOUT_ATTRS). If the attribute is absent, gravity
        // defaults to Gravity.TOP.
        gravity = a.getInteger(0, Gravity.TOP);
        // The TypedArray must be recycled after reading, so nothing may read from it after this
        // line.
        a.recycle();
    }
}
