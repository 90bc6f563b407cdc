// Stands in for XXPermissions' IPermissionInterceptor (JitPack only, not served here): starts a
// request and hears its outcome.
package app.permission;

import android.app.Activity;

import java.util.ArrayList;

public interface PermissionListener {
    void requestPermissions(Activity activity, ArrayList permissions, PermissionResultCallback callback);

    void onGranted(Activity activity, ArrayList permissions, ArrayList granted, boolean allGranted, PermissionResultCallback callback);

    void onDenied(Activity activity, ArrayList permissions, ArrayList denied, boolean doNotAskAgain, PermissionResultCallback callback);
}
