package com.dalreren.wallpapers.ui.widget.blurView;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A blur implementation for the realtime blur view: prepare for a bitmap and radius (false when
 * this implementation cannot blur), blur input into output, and release what prepare made.
 */
public interface BlurListener {
    boolean prepare(Context context, Bitmap bitmap, float blurRadius);

    void release();

    void blur(Bitmap input, Bitmap output);
}
