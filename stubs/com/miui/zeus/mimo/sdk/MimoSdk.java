// Stand-in for the MiMo ad SDK's MimoSdk (the SDK is not served by any registry here): init, which
// runs the tree's own SDK start (runtime.GlobalContext.init), and the personalised-ads flag the
// settings screen sets; it serves no ads.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import runtime.GlobalContext;

public class MimoSdk {
    public static void init(Context context) {
        GlobalContext.init(context);
    }

    private static boolean personalizedAdEnabled = true;

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }

    public static boolean isPersonalizedAdEnabled() {
        return personalizedAdEnabled;
    }
}
