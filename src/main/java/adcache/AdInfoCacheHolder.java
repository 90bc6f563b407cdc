package adcache;

/**
 * The one AdInfoCache of the process.
 */
public final class AdInfoCacheHolder {
    /**
     * The single shared AdInfoCache, reached through this static constant.
     */
    public static final AdInfoCache CACHE = new AdInfoCache();

    private AdInfoCacheHolder() {
    }
}
