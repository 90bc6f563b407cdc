// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.utils.network.AdNetType (no registry
// serves the SDK): the network kinds the tree checks; value() is the kind's number.
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_NONE(0), NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(3), NETWORK_4G(4);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
