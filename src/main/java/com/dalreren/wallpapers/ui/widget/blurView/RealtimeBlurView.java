/*
 * View that, on each draw, renders the whole window into a small bitmap and paints a blurred copy
 * of it over itself. onDraw sizes the bitmap by downsampleFactor, shifts the canvas so this view's
 * top-left lands at the bitmap's origin, and draws the root view while the rendering flag stops
 * this view from drawing itself. A JavaBlurListener blurs at the radius divided by the same
 * factor, and the result is stretched back to full size. setBlurRadius redraws only when the
 * radius changes.
 */
package com.dalreren.wallpapers.ui.widget.blurView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of what lies behind it in the window: the window content is drawn, scaled
 * down by {@code downsampleFactor}, into a bitmap, blurred by the {@link BlurListener}, and drawn
 * back over this view's bounds. Radius 0 draws nothing.
 */
public class RealtimeBlurView extends View {
    private float blurRadius;
    private float downsampleFactor = 4f;
    private final BlurListener blurImpl = new JavaBlurListener();
    /**
     * True only while root.draw runs inside onDraw; draw() checks it so this view is not drawn
     * into its own input, which would recurse.
     */
    private boolean rendering;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private final int[] location = new int[2];
    private final int[] rootLocation = new int[2];

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        // Setting the same radius again does not cause a redraw.
        if (blurRadius != radius) {
            blurRadius = radius;
            invalidate();
        }
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        // Skipped while this view draws the window content into its own bitmap.
        if (!rendering) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View root = getRootView();
        int width = getWidth();
        int height = getHeight();
        // A radius of 0 or less, or a view with no size yet, gets no blur.
        if (blurRadius <= 0 || root == null || width == 0 || height == 0) {
            return;
        }
        // Floored at 1 pixel: 300 by 200 with factor 4 gives 75 by 50, and a 2-pixel-wide view
        // still gets 1.
        int scaledWidth = Math.max(1, (int) (width / downsampleFactor));
        int scaledHeight = Math.max(1, (int) (height / downsampleFactor));
        Bitmap input = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        getLocationInWindow(location);
        root.getLocationInWindow(rootLocation);
        Canvas behind = new Canvas(input);
        // Scale comes before translate, so the offset is in full-size pixels. A view at (40, 100)
        // under a root at (0, 0) shifts the content by (-40, -100), and then everything shrinks by
        // 4.
        behind.scale(1f / downsampleFactor, 1f / downsampleFactor);
        behind.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        // The finally block clears the flag even if the root's draw throws, so this view does not
        // stay invisible.
        rendering = true;
        try {
            root.draw(behind);
        } finally {
            rendering = false;
        }
        Bitmap output = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        // The radius shrinks with the bitmap: 20 at factor 4 becomes 5. If prepare returns false,
        // nothing is drawn.
        if (blurImpl.prepare(getContext(), input, blurRadius / downsampleFactor)) {
            blurImpl.blur(input, output);
            src.set(0, 0, scaledWidth, scaledHeight);
            // src is the whole small bitmap and dst the whole view, so the paint's bitmap
            // filtering smooths the stretch back up.
            dst.set(0, 0, width, height);
            canvas.drawBitmap(output, src, dst, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // JavaBlurListener holds nothing, so this call matters only for BlurListener
        // implementations that keep resources.
        blurImpl.release();
        super.onDetachedFromWindow();
    }
}
