/*
 * When run, reads the helper's listener at that moment and asks the listener's fragment to load
 * with the fragment's current query. If the listener has been cleared, it does nothing.
 */
package loadmore;

import ui.pager.LiveFragmentBase;
import ui.pager.LiveFragmentListener;

/**
 * Posted to the list to ask the listener's fragment for its next page (the load-more listener's
 * onLoadMore). kind is 4, the only kind the callers pass.
 */
public final class LoadMoreRunnable implements Runnable {

    public final int kind;
    public final LoadMoreHelper helper;

    public LoadMoreRunnable(int kind, LoadMoreHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public void run() {
        LiveFragmentListener listener = helper.listener;
        if (listener != null) {
            LiveFragmentBase fragment = listener.fragment;
            fragment.loadByType(fragment.query);
        }
    }
}
