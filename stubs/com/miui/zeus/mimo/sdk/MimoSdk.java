// Stand-in for the MiMo ad SDK's MimoSdk (the SDK is not served by any registry here): only the
// personalised-ads flag the settings screen sets; it serves no ads.
package com.miui.zeus.mimo.sdk;

public class MimoSdk {
    private static boolean personalizedAdEnabled = true;

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }

    public static boolean isPersonalizedAdEnabled() {
        return personalizedAdEnabled;
    }
}
