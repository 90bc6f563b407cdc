/*
 * Decides, for a few location, activity-recognition and storage permissions, whether a permission
 * counts as supported and whether to show a rationale, and passes every other permission to
 * PermissionPolicy. Both overrides test the permission in a fixed order and return at the first
 * match. Their media-location branches rely on hasReadStorageAccess, which calls the overridable
 * isPermissionSupported for MANAGE_EXTERNAL_STORAGE, so a subclass overriding that method also
 * changes the read-storage check.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment

open class StoragePermissionPolicy : PermissionPolicy() {
    /**
     * For the three special permissions, support means a current grant: each returns a
     * checkSelfPermission result rather than anything about the device.
     */
    override fun isPermissionSupported(context: Context, permission: String): Boolean {
        if (PermissionUtils.isSamePermission(permission, "android.permission.ACCESS_MEDIA_LOCATION")) {
            // Media location counts only alongside read access: if it is granted but no read
            // permission is granted and MANAGE_EXTERNAL_STORAGE is not supported, the result is
            // false.
            return hasReadStorageAccess(context) &&
                    context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION") ==
                    PackageManager.PERMISSION_GRANTED
        }

        if (PermissionUtils.isSamePermission(permission, "android.permission.ACCESS_BACKGROUND_LOCATION") ||
            PermissionUtils.isSamePermission(permission, "android.permission.ACTIVITY_RECOGNITION")
        ) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        }

        // When AndroidVersion.isAndroid11() is false and storage is not in legacy mode, MANAGE_EXTERNAL_STORAGE is
        // reported unsupported; every other case falls through to the base policy.
        if (!AndroidVersion.isAndroid11() && PermissionUtils.isSamePermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            if (!Environment.isExternalStorageLegacy()) {
                return false
            }
        }

        // Also reached for MANAGE_EXTERNAL_STORAGE on legacy storage or when isAndroid11 is true.
        return super.isPermissionSupported(context, permission)
    }

    override fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        if (PermissionUtils.isSamePermission(permission, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            // Until fine location is granted, the answer follows fine location's rationale flag:
            // fine location denied with no system rationale gives true, whatever the background
            // permission's own state.
            if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return !PermissionUtils.shouldShowRequestRationale(activity, "android.permission.ACCESS_FINE_LOCATION")
            } else {
                // Once fine location is granted, this is true only when background location is
                // still denied and the system offers no rationale for it.
                return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED &&
                        !PermissionUtils.shouldShowRequestRationale(activity, permission)
            }
        }

        if (PermissionUtils.isSamePermission(permission, "android.permission.ACCESS_MEDIA_LOCATION")) {
            return hasReadStorageAccess(activity) &&
                    activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED &&
                    !PermissionUtils.shouldShowRequestRationale(activity, permission)
        }

        if (PermissionUtils.isSamePermission(permission, "android.permission.ACTIVITY_RECOGNITION")) {
            return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED &&
                    !PermissionUtils.shouldShowRequestRationale(activity, permission)
        }

        // Mirrors the isPermissionSupported branch: where that one reports MANAGE_EXTERNAL_STORAGE
        // unsupported, this one returns true.
        if (!AndroidVersion.isAndroid11() && PermissionUtils.isSamePermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            if (!Environment.isExternalStorageLegacy()) {
                return true
            }
        }

        return super.shouldShowRationale(activity, permission)
    }

    /**
     * Branches are tried in order, so with AndroidVersion.isAndroid13() true and target 33 or higher, READ_MEDIA_IMAGES
     * is checked instead of READ_EXTERNAL_STORAGE. This calls the overridable
     * isPermissionSupported, and the MANAGE_EXTERNAL_STORAGE path never re-enters the
     * media-location branch, so the calls do not loop.
     */
    fun hasReadStorageAccess(context: Context): Boolean {
        // For example, a device passing isAndroid13 with target 34 checks READ_MEDIA_IMAGES; with
        // target 32 it drops to the next branch, which checks READ_EXTERNAL_STORAGE if isAndroid11
        // holds.
        if (AndroidVersion.isAndroid13() && context.applicationInfo.targetSdkVersion >= 33) {
            return context.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") ==
                    PackageManager.PERMISSION_GRANTED ||
                    isPermissionSupported(context, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }

        if (AndroidVersion.isAndroid11() && context.applicationInfo.targetSdkVersion >= 30) {
            return context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") ==
                    PackageManager.PERMISSION_GRANTED ||
                    isPermissionSupported(context, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }

        // Without either version branch, MANAGE_EXTERNAL_STORAGE is not considered and only
        // READ_EXTERNAL_STORAGE counts.
        return context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") ==
                PackageManager.PERMISSION_GRANTED
    }
}
