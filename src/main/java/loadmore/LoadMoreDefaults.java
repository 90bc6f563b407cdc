package loadmore;

import options.LoadMoreOptions;

/**
 * Holds the options every new LoadMoreHelper starts with.
 */
public abstract class LoadMoreDefaults {

    public static final LoadMoreOptions defaultOptions;

    static {
        defaultOptions = new LoadMoreOptions(0);
    }

}
