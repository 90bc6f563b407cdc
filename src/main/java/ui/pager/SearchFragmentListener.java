/*
 * Plays three roles for a `SearchFragment`: pull-to-refresh handler, Rx consumer of query results,
 * and grid item tap handler. A refresh resets paging and calls `loadByType`. That read later
 * arrives in `accept` on the main thread, which swaps the loading view for the list and either
 * replaces or appends the adapter data.
 */
package ui.pager;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import io.reactivex.rxjava3.functions.Consumer;
import listener.ItemClickListener;

import java.util.List;

public final class SearchFragmentListener implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener, Consumer {

    public final SearchFragment fragment;
    public SearchFragmentListener(SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        SearchFragment fragment = this.fragment;
        // Paging is reset before reloading, so `accept` treats the returned list as a first page
        // and replaces the data.
        fragment.pageInfo.reset();
        fragment.loadByType(fragment.query);
        fragment.swipeRefresh.setEnabled(true);
        // The loading view stays up until `accept` runs with the results.
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void accept(Object o) {
        // The consumer is untyped; the value is the wallpaper list emitted by the `Single` in
        // `loadByType`.
        List list = (List) o;
        int defaultPage = SearchFragment.DEFAULT_PAGE;
        final SearchFragment fragment = this.fragment;
        Log.e("FavoriteListFragment", "onLoadingCompleted");
        fragment.swipeRefresh.setEnabled(true);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        // Stops the pull-to-refresh spinner in case this load came from a swipe.
        fragment.swipeRefresh.setRefreshing(false);
        // A first page replaces the list and, with it, any earlier result. Later pages are
        // appended instead.
        if (fragment.pageInfo.isFirstPage()) {
            fragment.adapter.setList(list);
        } else {
            fragment.adapter.addData(list);
        }
    }

    @Override
    public final void onItemClick(int position) {
        SearchFragment fragment = this.fragment;
        WallpaperBean localWallpaperBean = (WallpaperBean) fragment.adapter.getData().get(position);
        // The wallpaper's type picks the viewer, and the wallpaper is passed as the
        // `wallpaperBean` extra. Types other than `live` and `static` open nothing.
        if (localWallpaperBean.getType().equals("live")) {
            Intent localIntent = new Intent(fragment.getActivity(), LiveWallpaperActivity.class);
            localIntent.putExtra("wallpaperBean", localWallpaperBean);
            fragment.startActivity(localIntent);
        } else if (localWallpaperBean.getType().equals("static")) {
            final Intent localIntent = new Intent(fragment.getActivity(), StaticWallpaperActivity.class);
            localIntent.putExtra("wallpaperBean", localWallpaperBean);
            fragment.startActivity(localIntent);
        }
    }
}
