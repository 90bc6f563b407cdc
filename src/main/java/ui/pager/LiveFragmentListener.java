/*
 * Handles swipe-to-refresh and item taps for a `LiveFragmentBase`, reading the fragment's adapter,
 * paging state, query and views directly.
 */
package ui.pager;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import listener.ItemClickListener;
import loadmore.LoadMoreHelper;

public final class LiveFragmentListener implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public final LiveFragmentBase fragment;

    public LiveFragmentListener(LiveFragmentBase fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        LiveFragmentBase fragment = this.fragment;
        LoadMoreHelper loadMore = fragment.adapter.getLoadMoreHelper();
        // Dropping the next-page flag first removes any load-more footer before the list restarts.
        loadMore.setHasNextPage(false);
        fragment.pageInfo.reset();
        // The loading view stays up and the list hidden until the fragment's load completes.
        fragment.loadByType(fragment.query);
        fragment.swipeRefresh.setEnabled(true);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.recyclerView.setVisibility(View.GONE);

    }

    @Override
    public final void onItemClick(int position) {
        LiveFragmentBase fragment = this.fragment;
        WallpaperBean localWallpaperBean = (WallpaperBean) fragment.adapter.getData().get(position);
        // The wallpaper's type string picks the viewer, and the wallpaper itself goes along as the
        // `wallpaperBean` extra. Types other than `live` and `static` open nothing.
        if (localWallpaperBean.getType().equals("live")) {
            Intent localIntent = new Intent(fragment.getActivity(), LiveWallpaperActivity.class);
            localIntent.putExtra("wallpaperBean", localWallpaperBean);
            fragment.startActivity(localIntent);
        } else if (localWallpaperBean.getType().equals("static")) {
            Intent localIntent = new Intent(fragment.getActivity(), StaticWallpaperActivity.class);
            localIntent.putExtra("wallpaperBean", localWallpaperBean);
            fragment.startActivity(localIntent);
        }

    }
}
