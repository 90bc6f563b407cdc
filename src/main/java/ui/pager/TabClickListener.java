/*
 * Tab tap handler that switches a `ViewPager` to the tab's page; `WallpaperPagerAdapter` creates
 * one per tab.
 */
package ui.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class TabClickListener implements View.OnClickListener {

    public final int item;
    public final int mode;
    public final ViewPager pager;

    public TabClickListener(ViewPager view, int position, int buttonIndex) {
        super();
        this.mode = buttonIndex;
        this.pager = view;
        this.item = position;
    }

    @Override
    public final void onClick(View view) {
        // setCurrentItem clears the pending-populate flag itself
        final ViewPager t = pager;
        int i = item;
        // The false flag jumps straight to the page without a smooth-scroll animation.
        t.setCurrentItem(i, false);
    }
}
