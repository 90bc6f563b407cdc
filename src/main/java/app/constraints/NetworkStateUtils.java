/*
 * Samples the active network into a NetworkState of four flags: connected, validated, metered and
 * not roaming. Every flag is read from ConnectivityManager at call time, and nothing is cached
 * between calls.
 */
package app.constraints;

import androidx.work.Logger;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import app.util.AnalyticsUtils;

import androidx.core.net.ConnectivityManagerCompat;

import androidx.work.impl.constraints.NetworkState;

public abstract class NetworkStateUtils {
    public static final String TAG = Logger.tagWithPrefix("NetworkStateTracker");

    public static final NetworkState getActiveNetworkState(ConnectivityManager connectivityManager) {
        AnalyticsUtils.checkParameterNotNull(connectivityManager, "<this>");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Starts true and is cleared when there is no active network or it is roaming, so having
        // no network reports not roaming as false.
        boolean notRoaming = true;
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        boolean validated;
        // Below API 23 (M) there is no getActiveNetwork, so validated is always false there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            validated = false;
        } else {
            try {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities =
                      connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                } else {
                    validated = false;
                }
            } catch (SecurityException e) {
                Logger.get()
                      .error(TAG, "Unable to validate active network", e);
                validated = false;
            }
        }
        // The metered flag comes from the androidx compat helper rather than from
        // activeNetworkInfo.
        boolean needMeteredStrategy = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager);
        if (activeNetworkInfo == null || activeNetworkInfo.isRoaming()) {
            notRoaming = false;
        }
        // Argument order is connected, validated, metered, not roaming; for example, validated
        // unmetered Wi-Fi at home gives true, true, false, true.
        return new NetworkState(connected, validated, needMeteredStrategy, notRoaming);
    }
}
