/*
 * Handles a bottom-navigation selection by wrapping the activity's navView in a MultiModeAdHandler
 * of kind 3 and asking it to handle the item. Because the handler answers the opposite of
 * "handled", the result is inverted. Returning true lets the navigation bar show the item as
 * selected.
 */
package listeners;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.ads2.MultiModeAdHandler;

import com.dalreren.wallpapers.ui.activity.MainActivity;
import com.google.android.material.navigation.NavigationBarView;

/**
 * MainActivity's bottom navigation: each item shows its page. Returns whether the item was one of
 * the four pages (the navigation bar's menu callback answers the opposite).
 */
public final class NavItemListener implements NavigationBarView.OnItemSelectedListener {

    /** MultiModeAdHandler kind whose delegate is the navigation bar. */
    public static final int NAV_KIND = 3;

    public final MainActivity activity;

    public NavItemListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The tab switch itself is MultiModeAdHandler.onMenuItemSelected (the navigation bar's menu
     * callback with this listener's body inlined), which answers the opposite of "handled".
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // A new handler is built for each selection, so no state carries over between taps.
        return !new MultiModeAdHandler(NAV_KIND, activity.navView).onMenuItemSelected(null, menuItem);
    }
}
