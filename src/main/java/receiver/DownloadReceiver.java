/*
 * Passes every download broadcast to whatever callback is set at that moment. When no callback is
 * set, the broadcast is dropped.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's receiver for an app download's progress; each broadcast goes to callback while one is
 * set (CommonActionHandler clears it before unregistering).
 */
public final class DownloadReceiver extends BroadcastReceiver {
    public interface Callback {
        void onDownloadBroadcast(Intent intent);
    }

    public Callback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The field is read once into a local variable. A callback cleared on another thread
        // between the check and the call therefore cannot cause a null dereference.
        Callback current = callback;
        if (current != null) {
            current.onDownloadBroadcast(intent);
        }
    }
}
