/*
 * Drives a paged wallpaper grid. onViewCreated builds the views and adapter and then calls
 * loadByType, which requests the page held in pageInfo. Retrofit delivers the answer on the main
 * thread to onPageLoaded or onPageFailed. Both methods ignore an answer whose page no longer
 * equals pageInfo.page. A full page advances pageInfo and re-arms load-more, and a short or
 * missing page ends it. LiveFragmentListener instances handle load-more, item clicks and swipe
 * refresh.
 */
package ui.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.PageInfo;
import com.dalreren.wallpapers.bean.WallpaperBean;

import java.util.ArrayList;

import adapter.WallpaperAdapter;
import loadmore.LoadMoreHelper;
import loadmore.ScrollCheckTask;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import wallpapers.api.ApiClient;

/**
 * One category's wallpapers (argument "query" = category id) in a three-column grid, read page by
 * page from the host with getWallpaperPage(id, page). A page shorter than PAGE_SIZE, or a missing
 * page, is the end.
 */
public class LiveFragmentBase extends BaseFragment {

    /**
     * A page with at least this many items means more may follow; a page with fewer items marks
     * the end of the category.
     */
    public static final int PAGE_SIZE = 12;

    public WallpaperAdapter adapter;
    public final PageInfo pageInfo = new PageInfo();
    public String query = "";
    public SwipeRefreshLayout swipeRefresh;
    public View loadingView;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, so query can become null here
            // even though it starts as "".
            query = getArguments().getString("query");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paging state is reset before the first request, because the fragment object can outlive
        // an earlier view.
        pageInfo.reset();
        loadingView = view.findViewById(R.id.loading_view);
        swipeRefresh = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new WallpaperAdapter();
        // Each role gets its own LiveFragmentListener, and every one of them points back to this
        // fragment.
        adapter.getLoadMoreHelper().listener = new LiveFragmentListener(this);
        adapter.setOnItemClickListener(new LiveFragmentListener(this));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(new LiveFragmentListener(this));
        // The loading view stays up until the first answer arrives; showList then swaps it for the
        // grid.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadByType(query);
    }

    /** Asks the host for the current page of category {@code query}. */
    public void loadByType(String query) {
        // The page is captured before the request, so the callback can tell whether pageInfo moved
        // on while the request was in flight.
        final int page = pageInfo.page;
        ApiClient.getApi().getWallpaperPage(query, String.valueOf(page)).enqueue(new Callback<ArrayList<WallpaperBean>>() {
            @Override
            public void onResponse(Call<ArrayList<WallpaperBean>> call, Response<ArrayList<WallpaperBean>> response) {
                // An unsuccessful HTTP status passes null, which is handled the same way as a
                // missing page.
                onPageLoaded(page, response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<ArrayList<WallpaperBean>> call, Throwable t) {
                // Network and conversion failures both arrive here and go to onPageFailed.
                onPageFailed(page);
            }
        });
    }

    /**
     * Stops the refresh spinner and shows the grid; both the success path and the failure path
     * call it.
     */
    private void showList() {
        swipeRefresh.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /** list is null when the page is missing. */
    void onPageLoaded(int page, ArrayList<WallpaperBean> list) {
        // Drops stale answers, for example page 2 arriving after pageInfo has moved to page 3.
        if (page != pageInfo.page) {
            return;
        }
        showList();
        LoadMoreHelper helper = adapter.getLoadMoreHelper();
        // The first page replaces the adapter's content even when list is null; later pages only
        // append lists that are not null.
        if (pageInfo.isFirstPage()) {
            adapter.setList(list);
        } else if (list != null) {
            adapter.addData(list);
        }
        // Example: 12 items advance pageInfo to the next page; 7 items, or null, end load-more and
        // leave pageInfo where it is.
        if (list != null && list.size() >= PAGE_SIZE) {
            pageInfo.nextPage();
            // If load-more is already active, only its footer is reset to Complete and redrawn;
            // otherwise load-more is switched on.
            if (helper.hasNextPage) {
                helper.status = LoadMoreStatus.Complete;
                adapter.notifyItemChanged(helper.getLoadMorePosition());
            } else {
                helper.setHasNextPage(true);
            }
            // page is the captured number of the page just loaded, not the advanced pageInfo.page.
            if (page == 1) {
                // Auto-loading waits until the first page fills the screen.
                helper.loadingEnabled = false;
                // The check is posted on the RecyclerView, so it runs on the main thread after the
                // grid has had 50 ms to lay out.
                recyclerView.postDelayed(new ScrollCheckTask(helper, recyclerView.getLayoutManager()), 50);
            }
        } else {
            // Short or missing page: load-more shows its end state.
            helper.setLoadMoreEnd();
        }
    }

    void onPageFailed(int page) {
        // Stale failures are ignored, just like stale pages. pageInfo does not advance, so a retry
        // asks for the same page.
        if (page != pageInfo.page) {
            return;
        }
        showList();
        LoadMoreHelper helper = adapter.getLoadMoreHelper();
        // The footer switches to Fail only while load-more is possible; otherwise the failure just
        // hides the loading view.
        if (helper.canLoadMore()) {
            helper.status = LoadMoreStatus.Fail;
            adapter.notifyItemChanged(helper.getLoadMorePosition());
        }
    }
}
