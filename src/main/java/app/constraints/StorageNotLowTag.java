package app.constraints;

import androidx.work.Logger;

/**
 * Holds only the log tag; abstract so it is never instantiated directly.
 */
public abstract class StorageNotLowTag {
    public static final String TAG = Logger.tagWithPrefix("StorageNotLowTracker");

}
