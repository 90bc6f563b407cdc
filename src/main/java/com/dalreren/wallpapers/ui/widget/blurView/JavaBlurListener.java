/*
 * Pure-Java blur that keeps only a whole-pixel radius between prepare and blur, so release has
 * nothing to free.
 */
package com.dalreren.wallpapers.ui.widget.blurView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Blur computed in Java (utilcode's stack blur), so it also runs where RenderScript does not.
 */
public final class JavaBlurListener implements BlurListener {
    private int radius;

    @Override
    public boolean prepare(Context context, Bitmap bitmap, float blurRadius) {
        // Rounded and floored at 1, so a radius of 0.3 still blurs by 1 pixel; prepare never
        // refuses.
        radius = Math.max(1, Math.round(blurRadius));
        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
        Bitmap blurred = ImageUtils.stackBlur(input, radius);
        // The blurred bitmap is drawn at output's origin.
        new Canvas(output).drawBitmap(blurred, 0, 0, null);
    }
}
