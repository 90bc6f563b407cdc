package listeners;

import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.MainActivity;
import com.google.android.material.navigation.NavigationBarView;

/**
 * MainActivity's bottom navigation: each item shows its page. Returns whether the item was one of
 * the four pages (the navigation bar's menu callback answers the opposite).
 */
public final class NavItemListener implements NavigationBarView.OnItemSelectedListener {

    public final MainActivity activity;

    public NavItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.navigation_home) {
            Log.e("navViewHome", "navViewHome");
            activity.showFragment(activity.homeFragment);
            return true;
        } else if (itemId == R.id.navigation_live) {
            activity.showFragment(activity.liveFragment);
            return true;
        } else if (itemId == R.id.navigation_favorite) {
            activity.showFragment(activity.favoriteFragment);
            return true;
        } else if (itemId == R.id.navigation_setting) {
            activity.showFragment(activity.settingFragment);
            return true;
        }
        return false;
    }
}
