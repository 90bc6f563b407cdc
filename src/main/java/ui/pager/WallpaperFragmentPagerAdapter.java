/*
 * Feeds a `ViewPager` one fragment per category held by the hosting fragment. `type` 0 reads a
 * `FavoriteFragment`'s pages, 1 a `LiveFragment`'s, and any other value a `StaticFragment`'s. The
 * page count and each page's `query` argument come from the same `pages` list, index by index.
 * `type` must match the host's class, or the cast fails.
 */
package ui.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalreren.wallpapers.ui.fragment.FavoriteFragment;
import com.dalreren.wallpapers.ui.fragment.LiveFragment;
import com.dalreren.wallpapers.ui.fragment.StaticFragment;

public final class WallpaperFragmentPagerAdapter extends FragmentPagerAdapter {

    public final int type;
    public final BaseFragment fragment;
    public WallpaperFragmentPagerAdapter(BaseFragment fragment, FragmentManager fragmentManager, int type) {
        super(fragmentManager);
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        int size;
        switch (this.type) {
            case 0:
                // The count must track the `pages` list that `getItem` indexes, or positions past
                // its end would throw.
                size = ((FavoriteFragment) this.fragment).pages.size();
                break;
            case 1:
                size = ((LiveFragment) this.fragment).pages.size();
                break;
            default:
                size = ((StaticFragment) this.fragment).pages.size();
                break;
        }
        return size;
    }

    /**
     * Favourite pages are SearchFragments over their query, category pages LiveFragmentBase over
     * the category id; both read it from the "query" argument.
     */
    @Override
    public final Fragment getItem(int position) {
        Fragment page;
        // `FragmentPagerAdapter` calls this only when no fragment exists yet for a position, so
        // each page gets its arguments once.
        Bundle args = new Bundle();
        switch (this.type) {
            case 0:
                page = new SearchFragment();
                args.putString("query", ((FavoriteFragment) this.fragment).pages.get(position).getId());
                break;
            case 1:
                page = new LiveFragmentBase();
                args.putString("query", ((LiveFragment) this.fragment).pages.get(position).getId());
                break;
            default:
                page = new LiveFragmentBase();
                args.putString("query", ((StaticFragment) this.fragment).pages.get(position).getId());
                break;
        }
        page.setArguments(args);
        return page;
    }
}
