// Stand-in for the MiMo ad SDK's entry class com.miui.zeus.mimo.sdk.MimoSdk (no registry serves the
// SDK): init starts the tree's own SDK runtime (runtime.GlobalContext.init: app context, device id,
// start steps); setPersonalizedAdEnabled keeps the user's choice. It serves no real ads.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import runtime.GlobalContext;

public class MimoSdk {
    public static volatile boolean personalizedAdEnabled = true;

    public static void init(Context context) {
        GlobalContext.init(context);
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }
}
