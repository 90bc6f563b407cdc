/*
 * Glide target that receives a decoded wallpaper bitmap and puts it into the activity view chosen
 * by mode. Mode 0 shows a static preview and starts its scale-up animation, 1 fills the HD image
 * view and posts a horizontal centering offset, and any other mode shows a live wallpaper preview
 * with the same animation. The activity held must match the mode, since each branch casts it to a
 * concrete type.
 */
package app.wallpaper.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import base.AppContextHolder;
import com.bumptech.glide.request.target.CustomTarget;
import app.task.PostRunnable;
import com.bumptech.glide.request.transition.Transition;

import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

public final class WallpaperImageTarget extends CustomTarget<Bitmap> {
    public final int mode;
    public final BaseWallpaperActivity activity;

    public final void showBitmap(Bitmap bitmap) {
        switch (this.mode) {
            case 0:
                StaticWallpaperActivity previewActivity = (StaticWallpaperActivity) this.activity;
                previewActivity.binding.previewImage.setImageBitmap(bitmap);
                previewActivity.binding.previewImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(800L).setListener(new PreviewAnimatorListener(9, this));
                break;
            case 1:
                Log.e("WallpaperDetail", "loadImageHdCompleted");
                StaticWallpaperActivity hdActivity = (StaticWallpaperActivity) this.activity;
                hdActivity.binding.hdImageView.setImageBitmap(bitmap);
                // The offset is half the excess width: a 2160 px bitmap on a 1080 px screen gives
                // 1080 - 540 = 540, and a bitmap narrower than the screen gives a negative value.
                int width = (bitmap.getWidth() / 2) - (AppContextHolder.getInstance().getScreenWidth() / 2);
                // Posting queues the offset step on the view's message queue, so it runs after the
                // current work.
                hdActivity.binding.hdImageView.post(new PostRunnable(width, 2, this));
                break;
            default:
                LiveWallpaperActivity liveActivity = (LiveWallpaperActivity) this.activity;
                liveActivity.binding.previewImage.setImageBitmap(bitmap);
                liveActivity.binding.previewImage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(800L).setListener(new PreviewAnimatorListener(8, this));
                break;
        }
    }

    @Override
    public final void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        // Every branch makes the same call, so the mode matters only inside showBitmap.
        switch (this.mode) {
            case 0:
                showBitmap((Bitmap) obj);
                break;
            case 1:
                showBitmap((Bitmap) obj);
                break;
            default:
                showBitmap((Bitmap) obj);
                break;
        }
    }

    public WallpaperImageTarget(BaseWallpaperActivity baseWallpaperActivity, int i) {
        this.mode = i;
        this.activity = baseWallpaperActivity;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
