/*
 * Caches the device's network type as an AdNetType value. refresh asks ConnectivityManager for the
 * active network, stores the result in a static field and returns it, and isType compares a value
 * against what was stored. Until refresh runs, the stored value is NETWORK_NONE, so isType answers
 * as if the device were offline.
 */
package runtime;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

/**
 * The SDK's network state: refresh reads the active network, isType tells whether it is of the
 * given AdNetType value (Wi-Fi, or a mobile generation).
 */
public final class NetworkState {
    /**
     * volatile, so a refresh on one thread is visible to isType on another.
     */
    private static volatile int current = AdNetType.NETWORK_NONE.value();

    public static int refresh(Context context) {
        // Starting from none means that a missing manager, no active network, a disconnected
        // network or an exception all leave NETWORK_NONE.
        int type = AdNetType.NETWORK_NONE.value();
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Wi-Fi is tested first. Any other connected network is split by subtype: LTE
                // counts as 4G, and every other subtype, for example UMTS, counts as 3G.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = AdNetType.NETWORK_WIFI.value();
                } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                    type = AdNetType.NETWORK_4G.value();
                } else {
                    type = AdNetType.NETWORK_3G.value();
                }
            }
        } catch (Exception e) {
            MimoLogger.errorWithThrowable("NetworkState", "refresh", e);
        }
        // The field is written even after an exception, so a failed query resets the cached value
        // to none.
        current = type;
        return type;
    }

    public static boolean isType(Context context, int type) {
        // Answers from the last refresh without asking the system again.
        return current == type;
    }
}
