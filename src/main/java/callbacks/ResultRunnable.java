/*
 * Delivers a font request's outcome to a FontsContractCompat callback on the thread that runs it.
 */
package callbacks;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

/**
 * Posted to the caller's handler with a font request's outcome: kind 0 hands the typeface to the
 * callback, any other kind the failure code.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final FontsContractCompat.FontRequestCallback callback;
    public final Object value;

    public ResultRunnable(int kind, Object owner, FontsContractCompat.FontRequestCallback callback, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        // value must match kind: a Typeface for kind 0 and an Integer failure code otherwise, or
        // the cast throws.
        if (kind == 0) {
            callback.onTypefaceRetrieved((Typeface) value);
        } else {
            callback.onTypefaceRequestFailed((Integer) value);
        }
    }
}
