/*
 * Exercises RxFunctions, whose int constructor argument chooses what construct, accept, apply,
 * test and toString do, along with its permission-request helpers on a Robolectric activity. The
 * error-handler test installs a global RxJavaPlugins handler, so resetPlugins removes it after
 * every test. Permission results reach the callback either once the main looper runs its queued
 * work or when the activity's result method is called directly with a recorded request code.
 */
package app.rx.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import androidx.activity.ComponentActivity;
import app.permission.PermissionResultCallback;
import com.google.gson.internal.LinkedTreeMap;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.reactivestreams.Subscription;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxFunctionsTest {
  /**
   * RxJavaPlugins keeps its handlers in static fields; without the reset, the handler installed in
   * functionHelpersByType would carry into later tests in the same process.
   */
  @After public void resetPlugins() {
    RxJavaPlugins.reset();
  }

  @Test public void defaultCollectionsByType() {
    assertTrue(new RxFunctions(1).construct() instanceof TreeSet);
    assertTrue(new RxFunctions(8).construct() instanceof LinkedHashMap);
    assertTrue(new RxFunctions().construct() instanceof LinkedTreeMap);
  }

  @Test public void functionHelpersByType() {
    List<Throwable> errors = new ArrayList<>();
    // Collects what would otherwise go to the default error handler, so the test can inspect it.
    RxJavaPlugins.setErrorHandler(errors::add);
    IllegalStateException failure = new IllegalStateException();
    // Mode 16 swallows the error and leaves the list empty; mode 3 hands it to RxJavaPlugins
    // wrapped in OnErrorNotImplementedException, with the original as the cause.
    new RxFunctions(16).accept(failure);
    assertTrue(errors.isEmpty());
    new RxFunctions(3).accept(failure);
    assertTrue(errors.get(0) instanceof OnErrorNotImplementedException);
    assertSame(failure, errors.get(0).getCause());
    long[] requested = new long[1];
    // Mode 21 asks the subscription for an unbounded amount, Long.MAX_VALUE.
    new RxFunctions(21).accept(new Subscription() {
      @Override public void request(long n) { requested[0] = n; }
      @Override public void cancel() { }
    });
    assertEquals(Long.MAX_VALUE, requested[0]);
    assertEquals("x", new RxFunctions(20).apply("x"));
    // Mode 2's apply looks the string up as a system property, so the key java.version returns the
    // running JVM's version.
    assertEquals(System.getProperty("java.version"), new RxFunctions(2).apply("java.version"));
    assertFalse(new RxFunctions(19).test("x"));
    assertTrue(new RxFunctions(2).test("x"));
    assertEquals("EmptyConsumer", new RxFunctions(16).toString());
    assertEquals("IdentityFunction", new RxFunctions(20).toString());
  }

  @Test public void permissionRequestReportsGrantedAndDenied() {
    ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
    shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
    List<String> outcome = new ArrayList<>();
    PermissionResultCallback callback = new PermissionResultCallback() {
      @Override public void onGranted(boolean all) { outcome.add("granted " + all); }
      @Override public void onDenied(boolean never) { outcome.add("denied " + never); }
    };
    RxFunctions interceptor = new RxFunctions();
    interceptor.requestPermissions(activity, new ArrayList<>(Arrays.asList("android.permission.CAMERA")), callback);
    // The callback for an already-held permission is checked only after the main looper is idled,
    // so any queued work has run.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("granted true"), outcome);

    outcome.clear();
    String[] asked = {"android.permission.CAMERA", "android.permission.READ_CONTACTS"};
    interceptor.requestPermissions(activity, new ArrayList<>(Arrays.asList(asked)), callback);
    ShadowActivity.PermissionsRequest request = shadowOf((Activity) activity).getLastRequestedPermission();
    // The result goes straight to the activity with the request code the shadow recorded; 0 and -1
    // are the platform's granted and denied values, so CAMERA is granted and READ_CONTACTS is
    // denied.
    activity.onRequestPermissionsResult(request.requestCode, asked, new int[] {0, -1});
    // A mixed result calls onDenied(true) first and then onGranted(false) for the partial grant.
    assertEquals(Arrays.asList("denied true", "granted false"), outcome);

    Intent settings = interceptor.createPermissionIntent(activity, "android.permission.CAMERA");
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    // CAMERA was granted at the start of this test, so the check on it reports true.
    assertTrue(interceptor.isVpnPermissionGranted(activity, "android.permission.CAMERA"));
  }
}
