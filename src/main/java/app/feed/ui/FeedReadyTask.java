/*
 * Tells a feed ad holder's listener that the ad's resources are cached.
 */
package app.feed.ui;

/**
 * Posted to the main thread once a feed ad's image and video are cached: tells the load listener
 * the ad is ready. kind is the caller's, kept as it passes it.
 */
public final class FeedReadyTask implements Runnable {
    public final int kind;
    public final FeedAdHolder holder;

    public FeedReadyTask(int kind, FeedAdHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        // A holder without a listener is skipped, so running the task after the listener is
        // cleared does nothing.
        if (holder.listener != null) {
            holder.listener.onAdResourceCached();
        }
    }
}
