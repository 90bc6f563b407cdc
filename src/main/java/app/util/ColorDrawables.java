/*
 * Makes a single-colour drawable from a colour string, using light gray when the string is null or
 * empty.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class ColorDrawables {

    static {
        new HashMap<>();
        new HashMap<>();
    }

    public static Drawable createColorDrawable(String colorCode) {

        Drawable dr = null;
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so only null
        // or empty input reaches the gray default.
        if (!TextUtils.isEmpty(colorCode)) dr = new ColorDrawable(Color.parseColor(colorCode));
        if (dr == null) TextUtils.isEmpty(null);

        // If we cannot find it, return default gray
        if (dr == null) dr = new ColorDrawable(Color.parseColor("#c0c0c0"));

        return dr;
    }
}
