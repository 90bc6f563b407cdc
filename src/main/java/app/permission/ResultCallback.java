/*
 * Forwards both permission outcomes, unchanged, to a callback chosen from a shared list by index;
 * the listener and permissions fields are stored but these methods never use them.
 */
package app.permission;

import java.util.ArrayList;

/**
 * The outcome of a permission request started by WallpaperTask kind 0, handed to the callback at
 * position in callbacks.
 */
public final class ResultCallback implements PermissionResultCallback {
    public final PermissionListener listener;
    public final ArrayList callbacks;
    public final int position;
    public final ArrayList permissions;

    public ResultCallback(PermissionListener listener, ArrayList callbacks, int position, ArrayList permissions) {
        this.listener = listener;
        this.callbacks = callbacks;
        this.position = position;
        this.permissions = permissions;
    }

    /**
     * The entry is looked up each time a result arrives, so callbacks must still hold a
     * PermissionResultCallback at position; otherwise get or the cast throws.
     */
    @Override
    public void onGranted(boolean allGranted) {
        ((PermissionResultCallback) callbacks.get(position)).onGranted(allGranted);
    }

    @Override
    public void onDenied(boolean doNotAskAgain) {
        ((PermissionResultCallback) callbacks.get(position)).onDenied(doNotAskAgain);
    }
}
