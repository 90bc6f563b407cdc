/*
 * Implements five constraint checks in one class, chosen by controllerType: 0 charging, 1 battery
 * not low, 2 network connected, 3 unmetered network, and any other value storage not low.
 * hasConstraint picks the work specs that require the selected condition. isConstrained tells
 * whether a tracker value blocks them. Types 2 and 3 expect a NetworkState and go through
 * matchesState, while the others expect a Boolean where false is constrained. The one-argument
 * constructor fixes type 2 for a NetworkStateTracker.
 */
package constraints;

import android.os.Build;

import androidx.work.NetworkType;

import app.constraints.ConstraintTracker;
import app.constraints.NetworkStateTracker;

import app.util.AnalyticsUtils;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.NetworkState;

public final class NetworkConstraintController
extends ConstraintController {
    // Selects which constraint this controller checks.
    public final int controllerType;

    public NetworkConstraintController(NetworkStateTracker networkStateTracker) {
        super(networkStateTracker);
        this.controllerType = 2;
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        switch (this.controllerType) {
            case 0: {
                AnalyticsUtils.checkParameterNotNull(workSpec, "workSpec");
                return workSpec.constraints.requiresCharging();
            }
            case 1: {
                AnalyticsUtils.checkParameterNotNull(workSpec, "workSpec");
                return workSpec.constraints.requiresBatteryNotLow();
            }
            case 2: {
                AnalyticsUtils.checkParameterNotNull(workSpec, "workSpec");
                return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
            }
            case 3: {
                AnalyticsUtils.checkParameterNotNull(workSpec, "workSpec");
                NetworkType networkType = workSpec.constraints.getRequiredNetworkType();
                // TEMPORARILY_UNMETERED counts only from API R (Android 11); on older versions
                // only UNMETERED specs are picked.
                return networkType == NetworkType.UNMETERED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && networkType == NetworkType.TEMPORARILY_UNMETERED;
            }
            default: {
                AnalyticsUtils.checkParameterNotNull(workSpec, "workSpec");
                return workSpec.constraints.requiresStorageNotLow();
            }
        }
    }

    @Override
    public final boolean isConstrained(Object object) {
        switch (this.controllerType) {
            case 0: {
                // The Boolean is unboxed here, so a null value would throw; dispatch passes only
                // non-null values to isConstrained.
                return this.isConstrainedByFlag((Boolean) object);
            }
            case 1: {
                return this.isConstrainedByFlag((Boolean) object);
            }
            case 2: {
                return this.matchesState((NetworkState) object);
            }
            case 3: {
                return this.matchesState((NetworkState) object);
            }
            default: {
                return this.isConstrainedByFlag((Boolean) object);
            }
        }
    }

    public final boolean matchesState(NetworkState networkState) {
        switch (this.controllerType) {
            case 2: {
                AnalyticsUtils.checkParameterNotNull(networkState, "value");
                // From API O (26) the connection must also be validated. For example, connected
                // but not validated on API 30 gives constrained; before O, being connected is
                // enough.
                boolean connected = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? networkState.isConnected() && networkState.isValidated() : networkState.isConnected();
                return !connected;
            }
            default: {
                AnalyticsUtils.checkParameterNotNull(networkState, "value");
                // Only a connected, unmetered network is unconstrained; a metered connection or no
                // connection blocks the work.
                return !(networkState.isConnected() && !networkState.isMetered());
            }
        }
    }

    /**
     * The tracker must supply Boolean values for types 0, 1 and the default and NetworkState
     * values for 2 and 3, or the casts in isConstrained fail.
     */
    public NetworkConstraintController(ConstraintTracker constraintTracker, int n) {
        super(constraintTracker);
        this.controllerType = n;
    }

    // A boolean state is constrained while it is false.
    public final boolean isConstrainedByFlag(boolean value) {
        return !value;
    }
}
