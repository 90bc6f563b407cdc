package com.dalreren.wallpapers.service;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Keeps the last wallpaper bitmap (Robolectric 4.18's own shadow can't load on SDK 35). */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    public static Bitmap bitmap;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        bitmap = fullImage;
        return 1;
    }
}
