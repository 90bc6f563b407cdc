/*
 * Turns each message delivered on the handler's looper into one PopupSyncTask. The task runs at
 * once, on that looper's thread, over the shared PopupState.
 */
package popup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import download.DownloadEvent;

/** Runs a popup cache sync on its looper for each message (its obj: the DownloadEvent, or none). */
public final class PopupHandler extends Handler {
    public final PopupState state;

    public PopupHandler(Looper looper, PopupState state) {
        super(looper);
        this.state = state;
    }

    @Override
    public void handleMessage(Message msg) {
        // An obj that is not a DownloadEvent, or is missing, is passed as null rather than failing
        // the cast.
        new PopupSyncTask(state, msg.obj instanceof DownloadEvent ? (DownloadEvent) msg.obj : null).run();
    }
}
