/*
 * A Handler callback that recycles the Glide Resource carried in a message's obj when the
 * message's what is 1; this class keeps kind but never reads it.
 */
package app.init;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

/**
 * Main-thread callback of Glide's resource recycler: a message whose what is 1 carries a Resource
 * to recycle; other messages are not handled.
 */
public final class RecycleCallback implements Handler.Callback {
    public final int kind;

    public RecycleCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            ((Resource<?>) message.obj).recycle();
            // Returning true marks the message as handled; false lets the Handler fall back to its
            // own handleMessage.
            return true;
        }
        return false;
    }
}
