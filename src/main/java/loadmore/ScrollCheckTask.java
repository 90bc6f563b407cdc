/*
 * Posted check that re-arms automatic loading in a `LoadMoreHelper` once the list is longer than
 * the screen. It reads the last fully visible position from the layout manager and compares it
 * with the adapter's item count. It only ever sets `loadingEnabled` to true and never turns it
 * off. The two constructors take the same arguments in opposite order, and that order alone
 * selects a linear or a staggered check.
 */
package loadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class ScrollCheckTask implements Runnable {

    /**
     * 0 means the manager is cast to `LinearLayoutManager`; 1 means it is cast to
     * `StaggeredGridLayoutManager`.
     */
    public final int mode;
    public final RecyclerView.LayoutManager manager;
    public final LoadMoreHelper owner;

    public ScrollCheckTask(RecyclerView.LayoutManager layoutManager, LoadMoreHelper owner) {
        super();
        this.mode = 1;
        this.manager = layoutManager;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        RecyclerView.LayoutManager mlayout = this.manager;
        LoadMoreHelper mowner = this.owner;
        int pos = -1;
        switch (mode) {
            case 0:
                LinearLayoutManager t = (LinearLayoutManager) mlayout;
                // Loading is enabled again once the items do not all fit on one screen
                boolean off = t.findLastCompletelyVisibleItemPosition() + 1 != mowner.adapter.getItemCount() || t.findFirstCompletelyVisibleItemPosition() != 0;
                if (off) {
                    mowner.loadingEnabled = true;
                }
                break;
            default:
                StaggeredGridLayoutManager st = (StaggeredGridLayoutManager) mlayout;
                int n = st.getSpanCount();
                int[] lastPositions = new int[n];
                // Each span reports its own last fully visible item, and the largest is taken. If
                // no span has a fully visible item, `pos` stays -1; with spans [7, 9, 8] it is 9.
                st.findLastCompletelyVisibleItemPositions(lastPositions);
                if (n != 0) {
                    for (int i2 = 0; i2 < n; i2++) {
                        int position = lastPositions[i2];
                        if (position > pos) pos = position;
                    }
                }
                // With 10 items, `pos` 9 means the end is already on screen, so the flag is not
                // changed.
                boolean off2 = pos + 1 != mowner.adapter.getItemCount();
                if (off2) {
                    mowner.loadingEnabled = true;
                }
        }

    }

    public ScrollCheckTask(LoadMoreHelper owner, RecyclerView.LayoutManager layoutManager) {
        super();
        this.mode = 0;
        this.owner = owner;
        this.manager = layoutManager;
    }
}
