/*
 * Pairs an AnalyticsUtils helper with a kind number; both are fixed at construction, and the class
 * has no behaviour of its own.
 */
package app.util;

/**
 * A listener handed out by an AnalyticsUtils helper: it keeps the helper that made it and which of
 * its two kinds (0 or 1) it is.
 */
public final class HelperListener {
    public final AnalyticsUtils helper;
    public final int kind;

    public HelperListener(AnalyticsUtils helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }
}
