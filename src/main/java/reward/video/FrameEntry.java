/*
 * Pairs an ad id with one bitmap frame, which may be null.
 */
package reward.video;

import android.graphics.Bitmap;

public final class FrameEntry {
    public final Bitmap frame;
    public final long id;

    public FrameEntry(long id, Bitmap frame) {
        this.id = id;
        this.frame = frame;
    }
}
