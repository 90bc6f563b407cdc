// Stands in for XXPermissions' OnPermissionCallback (JitPack only, not served here), as the app's
// interceptor calls it.
package app.permission;

public interface PermissionResultCallback {
    void onGranted(boolean allGranted);

    void onDenied(boolean doNotAskAgain);
}
