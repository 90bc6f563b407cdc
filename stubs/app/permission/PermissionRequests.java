// Stands in for XXPermissions' request launcher (JitPack only, not served here): asks the system
// for the permissions through the activity's result registry and reports the outcome to the
// listener, granted ones first when all are granted, else the denied ones and then any granted.
package app.permission;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionRequests {
    private static final AtomicInteger nextKey = new AtomicInteger();

    private PermissionRequests() {
    }

    public static void request(Activity activity, ArrayList permissions, PermissionListener listener,
                               PermissionResultCallback callback) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permissions#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    ArrayList granted = new ArrayList();
                    ArrayList denied = new ArrayList();
                    boolean doNotAskAgain = false;
                    for (Object permission : permissions) {
                        if (Boolean.TRUE.equals(result.get(permission))) {
                            granted.add(permission);
                        } else {
                            denied.add(permission);
                            doNotAskAgain |= !PermissionUtils.shouldShowRequestRationale(activity, (String) permission);
                        }
                    }
                    if (denied.isEmpty()) {
                        listener.onGranted(activity, permissions, granted, true, callback);
                    } else {
                        listener.onDenied(activity, permissions, denied, doNotAskAgain, callback);
                        if (!granted.isEmpty()) {
                            listener.onGranted(activity, permissions, granted, false, callback);
                        }
                    }
                    if (launcher[0] != null) {
                        launcher[0].unregister();
                    }
                });
        launcher[0].launch((String[]) permissions.toArray(new String[0]));
    }
}
