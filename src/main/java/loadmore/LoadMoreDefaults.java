/*
 * A single shared `SimpleLoadMoreView`, created once at class load, that `LoadMoreHelper` takes as
 * its default footer view.
 */
package loadmore;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

public abstract class LoadMoreDefaults {

    public static final SimpleLoadMoreView defaultOptions;

    static {
        defaultOptions = new SimpleLoadMoreView();
    }

}
