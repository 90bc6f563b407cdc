/*
 * Drives the main screen under Robolectric against a local content host kept in a field. Each test
 * starts the host (the retry test starts it late), builds MainActivity through setup(), and checks
 * what the fragments show once TestHost.await sees the asynchronous load finish. tearDown stops
 * the host after every test, so no server outlives its test.
 */
package com.dalreren.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.fragment.StaticFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contenthost.TestHost;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class MainActivityTest {

    private final TestHost host = new TestHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** The bottom navigation switches the pages; the setting page leads on to history. */
    @Test
    public void bottomNavigationSwitchesPages() throws Exception {
        host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup leaves the home fragment current and visible, and the later isHidden() check shows
        // that switching tabs hides it instead of removing it.
        assertSame(activity.homeFragment, activity.currentFragment);
        assertTrue(activity.homeFragment.isVisible());

        activity.navView.setSelectedItemId(R.id.navigation_favorite);
        TestHost.await(() -> activity.favoriteFragment.isVisible());
        assertTrue(activity.homeFragment.isHidden());

        activity.navView.setSelectedItemId(R.id.navigation_setting);
        TestHost.await(() -> activity.settingFragment.isVisible());
        // Only the started intent is checked, so HistoryActivity itself is never built.
        activity.findViewById(R.id.item_history).performClick();
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The static categories from the host become tabs over their lists; a tab shows its page. */
    @Test
    public void staticCategoriesBecomeTabs() throws Exception {
        host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StaticFragment home = (StaticFragment) activity.homeFragment;
        // The categories arrive asynchronously from the host, and the test expects two of them,
        // with the second titled as asserted next.
        TestHost.await(() -> home.pages.size() == 2);
        assertEquals("城市", home.pages.get(1).getTitle());
        assertEquals(2, home.viewPager.getAdapter().getCount());

        // Clicking the tab's title view must both move the pager to index 1 and mark that tab
        // selected.
        View cityTab = home.indicator.getTitleView(1);
        cityTab.performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(cityTab.isSelected());
    }

    /** With the host down the retry view shows; the retry button's call reads the categories. */
    @Test
    public void categoriesRetryAfterFailure() throws Exception {
        // The activity is built before the host starts, so the failure path can be reached.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StaticFragment home = (StaticFragment) activity.homeFragment;
        // Nothing listens on port 1 here, so the explicit reload below fails and shows the retry
        // view.
        wallpapers.api.ApiClient.setBaseUrl("http://127.0.0.1:1/");
        home.onButtonClick();
        TestHost.await(() -> home.retryView.getVisibility() == View.VISIBLE);

        // Starting the host lets the second call succeed, and that success must hide the retry
        // view again.
        host.start();
        home.onButtonClick();
        TestHost.await(() -> home.pages.size() == 2);
        assertEquals(View.GONE, home.retryView.getVisibility());
    }
}
