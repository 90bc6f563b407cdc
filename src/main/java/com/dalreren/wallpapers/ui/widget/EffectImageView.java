/*
 * Image view that keeps a brightness factor and a saturation factor and builds a single colour
 * matrix from them. applyEffect stores both and sets the matrix as the view's colour filter, which
 * changes only how the image is drawn. getEffectedBitmap draws the shown bitmap through the same
 * matrix into a new bitmap, so the saved result matches the preview.
 */
package com.dalreren.wallpapers.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that previews a brightness and a saturation factor (1.0 = unchanged) through a colour
 * matrix, and hands out its bitmap with the same factors applied.
 */
public class EffectImageView extends AppCompatImageView {
    private float brightness = 1.0f;
    private float saturation = 1.0f;

    public EffectImageView(Context context) {
        super(context);
    }

    public EffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorMatrix buildMatrix() {
        // Saturation comes first and brightness second, because postConcat applies the scale after
        // the saturation matrix. With brightness 0.5 and saturation 1, the pixel (200, 100, 50)
        // becomes (100, 50, 25) and alpha is kept. Factors above 1 can push channels past 255,
        // where they are clamped.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(brightness, brightness, brightness, 1.0f);
        matrix.postConcat(scale);
        return matrix;
    }

    public void applyEffect(float brightness, float saturation) {
        this.brightness = brightness;
        this.saturation = saturation;
        // The filter is rebuilt from both stored factors, so each call replaces the earlier effect
        // instead of stacking on it.
        setColorFilter(new ColorMatrixColorFilter(buildMatrix()));
    }

    public float getBrightness() {
        return brightness;
    }

    /**
     * The shown bitmap with the current factors applied, or null while no bitmap is shown.
     */
    public Bitmap getEffectedBitmap() {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable has a bitmap to copy; any other drawable, or none at all, gives
        // null.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        // A null or recycled bitmap is returned as it is, with no effect applied.
        if (source == null || source.isRecycled()) {
            return source;
        }
        // The result is always ARGB_8888 at the source's size, whatever the source's config. It is
        // a new bitmap owned by the caller, and the shown bitmap is left untouched.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(buildMatrix()));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
