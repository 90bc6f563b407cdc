/*
 * Blur contract used by RealtimeBlurView: if prepare returns false, nothing is drawn; blur writes
 * input into output; release frees whatever is held.
 */
package com.dalreren.wallpapers.ui.widget.blurView;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The blur step RealtimeBlurView runs: prepare for a bitmap and radius, blur input into output,
 * release.
 */
public interface BlurListener {
    boolean prepare(Context context, Bitmap bitmap, float blurRadius);

    void release();

    void blur(Bitmap input, Bitmap output);
}
