// Stands in for MagicIndicator's MagicIndicator view (net.lucode.hackware.magicindicator, JitPack
// only, not served here): only the page callbacks the app forwards to it. It keeps the last page
// state it was told about.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {
    public int selectedPosition;
    public int scrollPosition;
    public float scrollOffset;
    public int scrollState;

    public MagicIndicator(Context context) {
        super(context);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
    }

    public void onPageSelected(int position) {
        selectedPosition = position;
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
