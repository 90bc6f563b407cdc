/*
 * Runs NetworkConstraintController over trackers backed by Robolectric's connectivity manager and
 * broadcast delivery. The controller keeps the ids of work whose constraints its tracker covers
 * and registers with the tracker while it has any. It reports each tracked spec to the listener as
 * met or not met as the tracker's state changes, and unregisters once its list is empty. Each
 * executor passed in runs every task at once on the calling thread.
 */
package app.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.bumptech.glide.manager.ConnectivityMonitor;
import constraints.NetworkConstraintController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import tracking.ConstraintListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStateTrackerTest {
  @Test public void networkChangesDecideWhichWorkMayRun() {
    Application app = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    ShadowConnectivityManager shadow = shadowOf(cm);
    // No active network at first, so the starting state counts as not met.
    shadow.setActiveNetworkInfo(null);
    NetworkStateTracker tracker = new NetworkStateTracker(app, new WorkManagerTaskExecutor(Runnable::run));
    NetworkConstraintController controller = new NetworkConstraintController(tracker);
    List<String> met = new ArrayList<>();
    List<String> notMet = new ArrayList<>();
    // WorkManager 2.8's callback takes work specs: reading each as one fails on anything else
    controller.listener = new ConstraintListener(new WorkConstraintsCallback() {
      @Override public void onAllConstraintsMet(List<WorkSpec> specs) { for (WorkSpec spec : specs) met.add(spec.id); }
      @Override public void onAllConstraintsNotMet(List<WorkSpec> specs) { for (WorkSpec spec : specs) notMet.add(spec.id); }
    });
    WorkSpec needsNetwork = new WorkSpec("net", "Worker");
    needsNetwork.constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    // Only "net" requires a network; "plain" is left out of the tracked ids.
    controller.updateTrackedWork(Arrays.asList(needsNetwork, new WorkSpec("plain", "Worker")));
    assertEquals(Collections.singletonList("net"), controller.trackedIds);
    // Starting to track work registers exactly one network callback.
    assertEquals(1, shadow.getNetworkCallbacks().size());
    // The starting state is reported at once when tracking begins: "net" is not met and nothing is
    // met yet.
    assertTrue(met.isEmpty() && notMet.contains("net"));

    // A connected Wi-Fi network with the validated capability stands for a usable connection. The
    // registered callbacks are then invoked by hand with it.
    shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    Network network = cm.getActiveNetwork();
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadow.setNetworkCapabilities(network, capabilities);
    for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
      callback.onCapabilitiesChanged(network, capabilities);
    }
    // The met report is checked only after the main looper has run.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Collections.singletonList("net"), met);

    // An empty list stops tracking and unregisters the network callback.
    controller.updateTrackedWork(Collections.emptyList());
    assertTrue(shadow.getNetworkCallbacks().isEmpty());
  }

  @Test public void availabilityIsPostedToTheMainThread() {
    List<Boolean> changes = new ArrayList<>();
    // onAvailable and onLost do not call the listener directly. The change list stays empty until
    // the main looper runs, then holds true and false in call order.
    ConnectivityCallback callback = new ConnectivityCallback(1, (ConnectivityMonitor.ConnectivityListener) changes::add);
    callback.onAvailable(null);
    callback.onLost(null);
    assertTrue(changes.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(true, false), changes);
  }

  @Test public void broadcastTrackerFollowsChargingBroadcasts() {
    Application app = RuntimeEnvironment.getApplication();
    // Starts in state false, listens only for power-connected broadcasts, and sets true on any
    // broadcast it receives.
    BroadcastReceiverTracker tracker = new BroadcastReceiverTracker(app, new WorkManagerTaskExecutor(Runnable::run)) {
      @Override public Object getInitialState() { return false; }
      @Override public IntentFilter getIntentFilter() { return new IntentFilter(Intent.ACTION_POWER_CONNECTED); }
      @Override public void onBroadcastReceived(Intent intent) { setState(true); }
    };
    NetworkConstraintController controller = new NetworkConstraintController(tracker, 0);
    List<Object> met = new ArrayList<>();
    controller.listener = new ConstraintListener(new WorkConstraintsCallback() {
      @Override public void onAllConstraintsMet(List<WorkSpec> specs) { met.addAll(specs); }
      @Override public void onAllConstraintsNotMet(List<WorkSpec> specs) { }
    });
    WorkSpec needsCharging = new WorkSpec("charge", "Worker");
    needsCharging.constraints = new Constraints.Builder().setRequiresCharging(true).build();
    // Tracking the charging spec registers the receiver, so the broadcast below reaches it once
    // the main looper is idled.
    controller.updateTrackedWork(Collections.singletonList(needsCharging));
    app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    shadowOf(Looper.getMainLooper()).idle();
    // The listener gets the WorkSpec objects themselves, so the list compares equal to the tracked
    // spec.
    assertEquals(Collections.singletonList(needsCharging), met);
    controller.updateTrackedWork(Collections.emptyList());
    // Emptying the tracked list unregisters the receiver as well.
    assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
  }
}
