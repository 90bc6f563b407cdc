/*
 * Checks StoragePermissionPolicy's answers under Robolectric as permissions are granted one by
 * one. Media-location access counts only once image read access is also held. The rationale check
 * reports true for the two runtime permissions until one of them is granted.
 */
package app.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoragePermissionPolicyTest {
  @Test public void mediaLocationNeedsReadAccessToo() {
    Application app = RuntimeEnvironment.getApplication();
    // Set before the policy is created and queried, so every check below sees an app targeting SDK
    // 34.
    app.getApplicationInfo().targetSdkVersion = 34;
    StoragePermissionPolicy policy = new StoragePermissionPolicy();
    shadowOf(app).grantPermissions("android.permission.ACCESS_MEDIA_LOCATION");
    // Holding only ACCESS_MEDIA_LOCATION gives neither read access nor support for that
    // permission; both turn true once READ_MEDIA_IMAGES is added.
    assertFalse(policy.hasReadStorageAccess(app));
    assertFalse(policy.isPermissionSupported(app, "android.permission.ACCESS_MEDIA_LOCATION"));
    shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    assertTrue(policy.hasReadStorageAccess(app));
    assertTrue(policy.isPermissionSupported(app, "android.permission.ACCESS_MEDIA_LOCATION"));
  }

  @Test public void deniedPermissionsWithoutRationaleAreFinal() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    StoragePermissionPolicy policy = new StoragePermissionPolicy();
    assertTrue(policy.shouldShowRationale(activity, "android.permission.ACTIVITY_RECOGNITION"));
    assertTrue(policy.shouldShowRationale(activity, "android.permission.ACCESS_BACKGROUND_LOCATION"));
    // Grants go to the application's shadow, and the activity's checks see them too.
    shadowOf(activity.getApplication()).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
    assertFalse(policy.shouldShowRationale(activity, "android.permission.ACTIVITY_RECOGNITION"));
  }
}
