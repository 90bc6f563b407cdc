// Stand-in for the MiMo ad SDK's
// com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView (no registry serves the
// SDK): the countdown with its skip state. a() not skippable yet, b() skippable; setCountDown shows
// the seconds left. TapListener is the listener for its taps: a(view) the ad area, b(view) the skip.
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class InterstitialSkipCountDownView extends TextView {
    public interface TapListener {
        void a(View view);

        void b(View view);
    }

    public boolean skippable;

    public InterstitialSkipCountDownView(Context context) {
        super(context);
    }

    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        skippable = false;
    }

    public void b() {
        skippable = true;
    }

    public void setCountDown(String seconds) {
        setText(seconds);
    }
}
