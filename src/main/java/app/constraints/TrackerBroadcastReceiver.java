/*
 * Receives broadcasts for a BroadcastReceiverTracker and hands every intent to its
 * onBroadcastReceived.
 */
package app.constraints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver a BroadcastReceiverTracker registers: every broadcast goes to the tracker.
 */
public final class TrackerBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final BroadcastReceiverTracker tracker;

    public TrackerBroadcastReceiver(int kind, BroadcastReceiverTracker tracker) {
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is passed on unchanged and unfiltered, so any check on its action is left to
        // the tracker.
        tracker.onBroadcastReceived(intent);
    }
}
