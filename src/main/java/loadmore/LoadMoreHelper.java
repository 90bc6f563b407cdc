/*
 * Tracks the load-more footer of a `WallpaperAdapter` and decides when the next page is fetched.
 * `tryLoadMore` is fed bound positions and starts a load near the end of the list;
 * `ClickDispatcher` type 0 does the same on a footer tap. `canLoadMore` is the shared gate. The
 * listener, data, next-page flag and status must all allow a load, and `setHasNextPage` compares
 * that gate before and after a change to insert or remove the footer row. `ScrollCheckTask`
 * reopens `loadingEnabled` once the list no longer fits on one screen.
 */
package loadmore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.WallpaperAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import ui.pager.LiveFragmentBase;
import ui.pager.LiveFragmentListener;

public final class LoadMoreHelper {

    /**
     * Fixed at 1. With 20 items, any position of 19 or more qualifies.
     */
    public final int preloadCount;
    /**
     * Supplies the fragment whose `loadByType` fetches the next page; while it is null,
     * `canLoadMore` is false.
     */
    public LiveFragmentListener listener;
    public LoadMoreStatus status;
    /**
     * Gates automatic loading in `tryLoadMore` only; the footer-tap path in `ClickDispatcher` does
     * not read it.
     */
    public boolean loadingEnabled;

    /**
     * When true together with `End` status, `canLoadMore` turns false and the footer counts as
     * gone; `setLoadMoreEnd` keeps it shown by clearing it.
     */
    public boolean endGone;
    public final BaseQuickAdapter adapter;
    public boolean hasNextPage;
    public BaseLoadMoreView requestOptions;
    public boolean loadMoreVisible;
    public boolean autoLoad;

    public LoadMoreHelper(WallpaperAdapter adapter) {
        super();
        this.adapter = adapter;
        this.loadingEnabled = true;
        this.status = LoadMoreStatus.Complete;
        this.requestOptions = LoadMoreDefaults.defaultOptions;
        this.autoLoad = true;
        this.loadMoreVisible = true;
        this.preloadCount = 1;
    }

    public final void tryLoadMore(int position) {
        if (this.autoLoad) {
            if (this.canLoadMore()) {
                // Example: with 20 items and `preloadCount` 1, binding position 18 does nothing,
                // while position 19 proceeds.
                if (position >= this.adapter.getItemCount() - this.preloadCount) {
                    if (this.status == LoadMoreStatus.Complete) {
                        LoadMoreStatus loadMoreStatus = this.status;
                        int n = 0;
                        if (loadMoreStatus == LoadMoreStatus.Loading) {
                            n = 1;
                        }
                        if (n == 0) {
                            if (!this.loadingEnabled) {
                                return;
                            }
                            // Set to `Loading` before the fetch is dispatched, so later bound
                            // positions fail the `Complete` check and do not queue another load.
                            this.status = LoadMoreStatus.Loading;
                            // The fetch is posted to run after the current layout pass when a
                            // RecyclerView is attached; without one, the fragment loads directly.
                            View view = adapter.getRecyclerViewOrNull();
                            if (view != null) {
                                view.post(new LoadMoreRunnable(4, this));
                            } else {
                                LiveFragmentListener liveFragmentListener = this.listener;
                                if (liveFragmentListener != null) {
                                    LiveFragmentBase liveFragmentBase = liveFragmentListener.fragment;
                                    liveFragmentBase.loadByType(liveFragmentBase.query);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    public final int getLoadMorePosition() {
        int n;
        // -1 when the adapter shows its empty view. Otherwise the footer sits just past the data,
        // e.g. index 20 for 20 items.
        if (adapter.hasEmptyView()) {
            n = -1;
        } else {
            n = adapter.getData().size();
        }
        return n;
    }

    public final boolean canLoadMore() {
        if (this.listener != null && this.hasNextPage) {
            if (this.status == LoadMoreStatus.End && this.endGone) {
                return false;
            }
            // An empty data list never shows a footer, so the first page must arrive through
            // another route.
            return !adapter.getData().isEmpty();
        }
        return false;
    }

    public final void setLoadMoreEnd() {
        // This only takes effect while the footer is showing. The footer stays visible and redraws
        // in its end state.
        boolean load = canLoadMore();
        if (load) {
            endGone = false;
            status = LoadMoreStatus.End;
            int position = this.getLoadMorePosition();
            this.adapter.notifyItemChanged(position);
        }
    }

    public final void setHasNextPage(boolean hasNextPage) {
        // The gate is read before and after the flag changes. Going from true to false removes the
        // footer row; going from false to true resets the status to `Complete` and inserts the
        // row; no change notifies nothing.
        boolean canLoadMore = canLoadMore();
        this.hasNextPage = hasNextPage;
        boolean canLoadMore2 = canLoadMore();
        RecyclerView.Adapter ada = adapter;
        if (canLoadMore) {
            if (!canLoadMore2) {
                int pos = this.getLoadMorePosition();
                ada.notifyItemRemoved(pos);
            }
        } else if (canLoadMore2) {
            status = LoadMoreStatus.Complete;
            int pos = this.getLoadMorePosition();
            ada.notifyItemInserted(pos);
        }

    }
}
