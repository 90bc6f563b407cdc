/*
 * Robolectric tests that open the main and history screens and check the list pages they hold. On
 * the favourite tab, a stored favourite appears in the static page while the live page shows its
 * empty view. The history screen with nothing stored shows its empty text. Pages are found by
 * their query among a parent fragment's children. Every check first waits with TestHost.await
 * until the page reaches the state under test, then asserts.
 */
package ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.HistoryActivity;
import com.dalreren.wallpapers.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contenthost.TestHost;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SearchFragmentTest {


    /**
     * Returns the child SearchFragment whose query field equals query, or null when none matches.
     * The isAdded check comes first because getChildFragmentManager throws on a fragment that is
     * not attached to a host. A parent that is not added therefore gives null instead of failing,
     * which lets the callers poll it.
     */
    private static SearchFragment page(Fragment parent, String query) {
        if (!parent.isAdded()) {
            return null;
        }
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // query is the receiver of equals, so a page whose own query field is null simply
            // fails to match instead of throwing.
            if (f instanceof SearchFragment && query.equals(((SearchFragment) f).query)) {
                return (SearchFragment) f;
            }
        }
        return null;
    }

    /** A stored favourite shows in the favourite page's static tab; the live tab is empty. */
    @Test
    public void favouritePageListsStoredFavourites() throws Exception {
        // The favourite is stored before the activity is built, so it is already present when the
        // favourite page first loads its data.
        com.dalreren.wallpapers.service.AutoWallpaperWorkerTest.favourite("s_nature_3");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navView.setSelectedItemId(R.id.navigation_favorite);
        Fragment favorite = activity.favoriteFragment;
        // Both conditions are needed: the page can exist before its data arrives, and page() gives
        // null until the favourite fragment is added.
        TestHost.await(() -> page(favorite, "favorite_static") != null
                && page(favorite, "favorite_static").adapter.getData().size() == 1);
        SearchFragment statics = page(favorite, "favorite_static");
        assertEquals("s_nature_3", statics.adapter.getData().get(0).getId());
        // Once the row is shown, the loading indicator must be gone, not merely covered.
        assertEquals(View.GONE, statics.loadingView.getVisibility());

        SearchFragment lives = page(favorite, "favorite_live");
        // An empty result gives no item count to wait on, so the test waits for the list itself to
        // become visible and then expects the adapter's empty view.
        TestHost.await(() -> lives.recyclerView.getVisibility() == View.VISIBLE);
        assertTrue(lives.adapter.hasEmptyView());
    }

    /** The history screen with no history shows its empty text. */
    @Test
    public void emptyHistoryShowsEmptyView() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Here the SearchFragment is hosted directly in the activity's fragment_container, not as
        // the child of another fragment, so it is looked up by container id.
        SearchFragment history = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TestHost.await(() -> history.recyclerView.getVisibility() == View.VISIBLE);
        assertTrue(history.adapter.hasEmptyView());
        assertEquals("没有结果", ((TextView) history.adapter.getEmptyLayout().findViewById(R.id.tvEmpty)).getText().toString());
    }
}
