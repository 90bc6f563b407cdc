/*
 * End-to-end test of the paged wallpaper list against a local TestHost. The main activity builds
 * its home fragment, whose child list for the query s_nature loads pages of twelve items and uses
 * the adapter's load-more helper for further pages. Scrolling to the last position triggers the
 * next page, and a refresh reloads page one. Stopping the host makes the next page fail, so the
 * retry footer can be tested. The host is stopped after every test.
 */
package ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.ui.activity.MainActivity;
import com.dalreren.wallpapers.ui.fragment.StaticFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contenthost.TestHost;
import loadmore.LoadMoreHelper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class LiveFragmentBaseTest {

    private final TestHost host = new TestHost();
    private MainActivity activity;

    @After
    public void tearDown() {
        host.stop();
    }

    /** The home page's first category list once its first page is shown. */
    private LiveFragmentBase firstList() throws Exception {
        // The host starts before the activity so the first page request is answered. The waits
        // hold until the home fragment has two pages and the s_nature list shows twelve items with
        // load-more enabled.
        host.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StaticFragment home = (StaticFragment) activity.homeFragment;
        TestHost.await(() -> home.pages.size() == 2 && listOf(home) != null && listOf(home).adapter != null
                && listOf(home).adapter.getData().size() == 12);
        LiveFragmentBase list = listOf(home);
        TestHost.await(() -> list.adapter.getLoadMoreHelper().loadingEnabled);
        return list;
    }

    /**
     * Returns null until the child fragment exists, which is why the wait checks for null before
     * touching the adapter.
     */
    private static LiveFragmentBase listOf(StaticFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof LiveFragmentBase && "s_nature".equals(((LiveFragmentBase) f).query)) {
                return (LiveFragmentBase) f;
            }
        }
        return null;
    }

    /**
     * Showing the last adapter position, the footer, makes the load-more helper request the next
     * page.
     */
    private static void scrollToEnd(LiveFragmentBase list) {
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
    }

    /** The grid pages down to the short last page, refreshes to page one and opens an item. */
    @Test
    public void pagesDownToTheEndRefreshesAndOpensItem() throws Exception {
        LiveFragmentBase list = firstList();
        LoadMoreHelper helper = list.adapter.getLoadMoreHelper();
        assertEquals(13, list.adapter.getItemCount()); // twelve items and the footer
        assertEquals(View.GONE, list.loadingView.getVisibility());

        scrollToEnd(list);
        // The second page adds five items, 12 + 5 = 17, and being short it ends paging with status
        // End.
        TestHost.await(() -> list.adapter.getData().size() == 17);
        assertEquals(LoadMoreStatus.End, helper.status);

        // Refresh drops the loaded pages and shows page one again, after which the page counter
        // reads 2 and load-more is Complete.
        new LiveFragmentListener(list).onRefresh();
        TestHost.await(() -> list.adapter.getData().size() == 12 && list.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals(2, list.pageInfo.page);
        assertEquals(LoadMoreStatus.Complete, helper.status);

        list.recyclerView.scrollToPosition(0);
        TestHost.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first item opens the static wallpaper activity with that item as a
        // parcelable extra whose id is s_nature_1.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity", opened.getComponent().getClassName());
        assertEquals("s_nature_1", ((WallpaperBean) opened.getParcelableExtra("wallpaperBean")).getId());
    }

    /** A next page that fails to load leaves the footer showing the retry; a tap retries. */
    @Test
    public void failedPageShowsRetryFooter() throws Exception {
        LiveFragmentBase list = firstList();
        // With the host stopped, the next-page request fails; the twelve items stay and the footer
        // at position 12 shows the fail view.
        host.stop();
        scrollToEnd(list);
        TestHost.await(() -> list.adapter.getLoadMoreHelper().status == LoadMoreStatus.Fail);
        assertEquals(12, list.adapter.getData().size());

        TestHost.await(() -> list.recyclerView.findViewHolderForAdapterPosition(12) != null);
        RecyclerView.ViewHolder footer = list.recyclerView.findViewHolderForAdapterPosition(12);
        assertTrue(footer.itemView.findViewById(com.chad.library.R.id.load_more_load_fail_view).isShown());

        host.start();
        // Tapping the fail footer sets Loading at once, before the restarted host delivers the new
        // page.
        footer.itemView.performClick();
        assertEquals(LoadMoreStatus.Loading, list.adapter.getLoadMoreHelper().status);
        TestHost.await(() -> list.adapter.getData().size() > 12);
    }
}
