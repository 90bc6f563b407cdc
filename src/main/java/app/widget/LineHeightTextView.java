/*
 * A text view that sets its line height from Material attributes when the theme's line-height flag
 * is true or not defined. The constructor first reads indexes 1 and 2 of the view's own
 * attributes. Only when neither gives a size does it take the style resource at index 0 and read
 * the same indexes from that style. setTextAppearance repeats the style lookup for every new
 * appearance. resolveDimension checks indexes in order and follows theme attribute references.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.dalreren.biuwallpapers.R;

public final class LineHeightTextView extends AppCompatTextView {
  public LineHeightTextView(Context context, AttributeSet attributeSet) {
    // The super call receives a context wrapped in a Material theme overlay, and getContext below
    // returns that wrapped context.
    super(MaterialThemeOverlay.wrap(context, attributeSet, android.R.attr.textViewStyle, 0), attributeSet, android.R.attr.textViewStyle);
    Context context2 = getContext();
    boolean textAppearanceLineHeightEnabled =
        MaterialAttributes.resolveBoolean(context2, R.attr.textAppearanceLineHeightEnabled, true);
    if (textAppearanceLineHeightEnabled) {
      Resources.Theme theme = context2.getTheme();
      TypedArray obtainStyledAttributes =
          theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, android.R.attr.textViewStyle, 0);
        int dimension = resolveDimension(context2, obtainStyledAttributes, 1, 2);
      obtainStyledAttributes.recycle();
      // -1 means neither index produced a size, so a size set directly on the view takes priority
      // over the one from the text appearance.
      if (dimension == -1) {
        TypedArray obtainStyledAttributes2 =
            theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, android.R.attr.textViewStyle, 0);
        int resourceId = obtainStyledAttributes2.getResourceId(0, -1);
        obtainStyledAttributes2.recycle();
        // Without a style resource at index 0, the line height is left unchanged.
        if (resourceId != -1) {
          applyLineHeight(resourceId, theme);
        }
      }
    }
  }

  /**
   * Returns the first non-negative pixel size among the given indexes, or -1 when none has one;
   * for example, with indexes 1 and 2 and only index 2 set, the loop falls through to 2 and
   * returns its size.
   */
  public static int resolveDimension(Context context, TypedArray array, int... iArr) {
    int dimensionPixelSize = -1;
    int i = 0;
    while (i < iArr.length && dimensionPixelSize < 0) {
      int i3 = iArr[i];
      TypedValue typedValue = new TypedValue();
      // Type 2 is TypedValue.TYPE_ATTRIBUTE; a missing value or any other type is read directly,
      // with -1 as the default.
      if (!array.getValue(i3, typedValue) || typedValue.type != 2) {
        dimensionPixelSize = array.getDimensionPixelSize(i3, -1);
      } else {
        // The value is a theme attribute reference; resolve it through the theme.
        TypedArray obtainStyledAttributes =
            context.getTheme().obtainStyledAttributes(new int[] {typedValue.data});
        dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, -1);
        obtainStyledAttributes.recycle();
      }
      i++;
    }
    return dimensionPixelSize;
  }

  public final void applyLineHeight(int styleId, Resources.Theme theme) {
    TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(styleId, R.styleable.MaterialTextAppearance);
    int dimension = resolveDimension(getContext(), obtainStyledAttributes, 1, 2);
    obtainStyledAttributes.recycle();
    // A negative result means no index resolved, so the current line height is kept.
    if (dimension >= 0) {
      setLineHeight(dimension);
    }
  }

  @Override // android.widget.TextView
  public final void setTextAppearance(Context context, int styleId) {
    // The superclass applies the appearance first, which lets the line height from the same style
    // be set last.
    super.setTextAppearance(context, styleId);
    if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
      applyLineHeight(styleId, context.getTheme());
    }
  }
}
