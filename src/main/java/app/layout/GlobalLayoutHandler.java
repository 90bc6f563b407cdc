/*
 * A one-shot layout listener: it waits until the wallpaper screen's top toolbar has been measured,
 * then stores computeTopInset of that height in the activity's actionBarHeight.
 */
package app.layout;

import android.view.ViewTreeObserver;

import app.wallpaper.handlers.BaseWallpaperActivity;

/**
 * Kind 5: after the first layout of a wallpaper screen's top toolbar, stops listening and takes the
 * toolbar's measured height (plus the status bar) as the distance the toolbar slides away.
 */
public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final BaseWallpaperActivity activity;

    public GlobalLayoutHandler(int kind, BaseWallpaperActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener inside the callback keeps later layout passes from recomputing the
        // height.
        activity.topToolbarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // getHeight only holds a real value after a layout pass, which is why the read waits for
        // this callback.
        activity.actionBarHeight = activity.computeTopInset(activity.topToolbarView.getHeight());
    }
}
