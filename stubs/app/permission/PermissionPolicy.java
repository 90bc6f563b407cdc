// Stands in for XXPermissions' base permission delegate (JitPack only, not served here): whether a
// permission is held, and whether it is denied for good.
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionPolicy {
    public boolean isPermissionSupported(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the permission is not held and the system would no longer ask for it. */
    public boolean shouldShowRationale(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                && !PermissionUtils.shouldShowRequestRationale(activity, permission);
    }
}
