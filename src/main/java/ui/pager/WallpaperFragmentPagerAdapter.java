package ui.pager;

import androidx.fragment.app.u0;
import androidx.fragment.app.z0_2;

import com.dalreren.wallpapers.ui.fragment.FavoriteFragment;
import com.dalreren.wallpapers.ui.fragment.LiveFragment;
import com.dalreren.wallpapers.ui.fragment.StaticFragment;

/**
 * Keep the same type mapping as WallpaperPagerAdapter so both report the same count for one
 * fragment.
 */
public final class WallpaperFragmentPagerAdapter extends z0_2 {

    public final int type;
    public final BaseFragment fragment;
    public WallpaperFragmentPagerAdapter(BaseFragment fragment, u0 paper, int buttonIndex) {
        super(paper);
        this.type = buttonIndex;
        this.fragment = fragment;
    }

    @Override
    public final int b() {
        int size;
        // 0 is favorite, 1 is live and any other value is static. A mismatched type throws
        // ClassCastException.
        switch (this.type) {
            case 0:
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
}
