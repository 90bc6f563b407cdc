// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout (no
// registry serves the SDK): the interstitial's ad container; the tree uses it as a RelativeLayout.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EventRecordRelativeLayout extends RelativeLayout {
    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
