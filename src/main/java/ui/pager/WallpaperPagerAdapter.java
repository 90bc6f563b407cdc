/*
 * Builds the tab strip that sits above the pager. Each tab is a text view with a category title,
 * read from the same host `pages` list the fragment adapter uses. Tab i therefore opens page i.
 * `type` chooses the host class in the same way as `WallpaperFragmentPagerAdapter`.
 */
package ui.pager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalreren.wallpapers.bean.WallpaperCategory;
import com.dalreren.wallpapers.ui.fragment.FavoriteFragment;
import com.dalreren.wallpapers.ui.fragment.LiveFragment;
import com.dalreren.wallpapers.ui.fragment.StaticFragment;

import navigator.NavigatorAdapter;

public final class WallpaperPagerAdapter extends NavigatorAdapter {

    public final BaseFragment fragment;
    public final int type;
    public final ViewPager pager;
    public WallpaperPagerAdapter(BaseFragment fragment, ViewPager pager, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public final int getCount() {

        int size;
        switch (type) {
            case 0:
                size = ((FavoriteFragment) fragment).pages.size();
                break;
            case 1:
                size = ((LiveFragment) fragment).pages.size();
                break;
            default:
                size = ((StaticFragment) fragment).pages.size();
                break;
        }
        return size;
    }

    /**
     * One tab: the page's title; a tap shows its page.
     */
    @Override
    public final View getTitleView(Context context, int index) {
        WallpaperCategory page;
        switch (type) {
            case 0:
                page = ((FavoriteFragment) fragment).pages.get(index);
                break;
            case 1:
                page = ((LiveFragment) fragment).pages.get(index);
                break;
            default:
                page = ((StaticFragment) fragment).pages.get(index);
                break;
        }
        TextView title = new TextView(context);
        title.setText(page.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        // 12 dp is converted to pixels and truncated. At a density of 2.0 this gives 24; at 2.625
        // it gives 31.5, truncated to 31.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, 0, padding, 0);
        // The first state set matches selected tabs and takes the first color; the empty set
        // matches every other state and takes the second.
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF212121, 0xFF8A8A8A}));
        // The `type` value arrives as the listener's `buttonIndex`, while `index` is the page it
        // selects.
        title.setOnClickListener(new TabClickListener(pager, index, type));
        return title;
    }
}
