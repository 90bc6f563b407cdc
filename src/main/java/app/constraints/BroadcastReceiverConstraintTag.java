/*
 * Holds the Logger.tagWithPrefix log tag that broadcast receiver trackers share.
 */
package app.constraints;

import androidx.work.Logger;

public abstract class BroadcastReceiverConstraintTag {
    public static final String TAG = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");

}
