/*
 * Decodes the file at path to a bitmap on whatever thread runs the task, then moves to the main
 * thread to use it. A missing or unreadable file makes decodeFile return null, and the banner's
 * presenter is told the view could not be made. Otherwise the bitmap goes into the image view, or,
 * when there is none, into a new page added to the flipper.
 */
package app.banner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import presenter.BannerAdPresenter;
import runtime.MimoLogger;
import runtime.ThreadUtils;

/**
 * Decodes a banner's local image off the main thread, then shows it in the banner's image view (or
 * as a page of its flipper). An image that can't be read reports the banner as not made. kind is
 * the caller's, kept as it passes it.
 */
public final class BannerImageTask implements Runnable {
    public final BannerAdView view;
    public final int kind;
    public final String path;

    public BannerImageTask(BannerAdView view, int kind, String path) {
        this.view = view;
        this.kind = kind;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Views may only be changed on the main thread, hence the hop; bitmap is effectively
        // final, so the lambda can capture it.
        ThreadUtils.runOnMainThread(() -> {
            if (bitmap == null) {
                MimoLogger.error("BannerAdView", "notifyCreateViewFailed: " + path);
                if (view.viewListener != null) {
                    ((BannerAdPresenter) view.viewListener).notifyCreateViewFailed();
                }
                return;
            }
            // The image view wins when both exist; with neither, the decoded bitmap is dropped.
            if (view.imageView != null) {
                view.imageView.setImageBitmap(bitmap);
            } else if (view.flipper != null) {
                ImageView page = new ImageView(view.getContext());
                page.setImageBitmap(bitmap);
                view.flipper.addView(page);
            }
        });
    }
}
