/*
 * Scrolls the static wallpaper screen's scroll view across to x, with the vertical position held
 * at 0; the screen is reached through the target's activity, cast to StaticWallpaperActivity.
 */
package app.task;

import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import app.wallpaper.handlers.WallpaperImageTarget;

/**
 * Kind 2: scrolls the static wallpaper screen's full image to x (its centre), once the image is laid
 * out.
 */
public final class PostRunnable implements Runnable {
    public final int x;
    public final int kind;
    public final WallpaperImageTarget target;

    public PostRunnable(int x, int kind, WallpaperImageTarget target) {
        this.x = x;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 2 and every other kind take the same branch, so kind never changes the outcome; an
        // activity of any other type makes the cast throw.
        switch (kind) {
            case 2:
            default:
                ((StaticWallpaperActivity) target.activity).binding.scrollView.scrollTo(x, 0);
                break;
        }
    }
}
