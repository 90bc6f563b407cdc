// Stand-in for MagicIndicator's MagicIndicator + CommonNavigator (net.lucode.hackware.magicindicator;
// served only by JitPack, which is not reachable here): a scrolling row of the adapter's title
// views whose selected tab follows the page callbacks a ViewPager forwards to it.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import navigator.NavigatorAdapter;

public class MagicIndicator extends HorizontalScrollView {

    private final LinearLayout titleContainer;
    private NavigatorAdapter adapter;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            titleContainer.addView(adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(0);
    }

    public View getTitleView(int index) {
        return titleContainer.getChildAt(index);
    }

    public int selectedPosition;

    /**
     * Empty in this stub, so a swipe moves nothing until onPageSelected; MagicIndicator forwards
     * this to its navigator, which slides the indicator and the tab row along with the scroll.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Also empty here; MagicIndicator forwards the scroll state to its navigator.
     */
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
        selectedPosition = position;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            titleContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
