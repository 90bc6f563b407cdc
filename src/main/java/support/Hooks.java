/*
 * A static entry point that takes a cache object and does nothing with it, so calling it changes
 * no cache.
 */
package support;

/**
 * The points where OkHttp's cache step reports to its cache (look-up, hit tracking, update). The
 * app's interceptor keeps no cache, so nothing is recorded.
 */
public final class Hooks {
    private Hooks() {
    }

    public static void call(Object cache) {
    }
}
