/*
 * Holds ad info objects in a thread-safe map keyed by package name.
 */
package adcache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Ad infos (BaseAdInfo) of started app downloads, by package name.
 */
public final class AdInfoCache {
    public final ConcurrentHashMap<String, Object> byPackage = new ConcurrentHashMap<>();
}
