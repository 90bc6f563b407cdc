// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.utils.BitmapUtil (no registry serves the
// SDK): roundCorners gives a copy of a bitmap with rounded corners (HalfType.ALL: all four); a null
// bitmap gives null.
package com.miui.zeus.mimo.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class BitmapUtil {
    public enum HalfType { ALL }

    public static Bitmap roundCorners(Bitmap bitmap, int radiusPx, HalfType type) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radiusPx, radiusPx, paint);
        return out;
    }
}
