package ui.pager;

import androidx.viewpager.widget.ViewPager;

import com.dalreren.wallpapers.ui.fragment.FavoriteFragment;
import com.dalreren.wallpapers.ui.fragment.LiveFragment;
import com.dalreren.wallpapers.ui.fragment.StaticFragment;

import navigator.NavigatorAdapter;

/**
 * The page count comes from the owning fragment's pages list. type decides which fragment class
 * fragment is cast to.
 */
public final class WallpaperPagerAdapter extends NavigatorAdapter {

    public final BaseFragment fragment;
    public final int type;
    public final ViewPager pager;
    public WallpaperPagerAdapter(BaseFragment fragment, ViewPager paper, int buttonIndex) {
        super();
        this.type = buttonIndex;
        this.fragment = fragment;
        this.pager = paper;
    }

    @Override
    public final int getCount() {

        int size;
        // 0 is favorite, 1 is live and any other value is static. A type that does not match the
        // fragment's class throws ClassCastException.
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
}
