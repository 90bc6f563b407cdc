// Stands in for XXPermissions' PermissionUtils (com.github.getActivity:XXPermissions, JitPack only,
// not served here): only the helpers the app calls, written from its callers.
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean equalsPermission(String permission1, String permission2) {
        return permission1 != null && permission1.equals(permission2);
    }

    public static boolean isSamePermission(String permission1, String permission2) {
        return equalsPermission(permission1, permission2);
    }

    /** True when every one of the permissions is granted. */
    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList<String> asList(String... permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }

    /** True when the system would explain the permission before asking again. */
    public static boolean shouldShowRequestRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return intent != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** The app's details page in the system settings. */
    public static Intent getSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + context.getPackageName()));
    }
}
