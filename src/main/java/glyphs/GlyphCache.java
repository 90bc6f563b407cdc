/*
 * One shared instance holding an LRU cache capped at 20 entries.
 */
package glyphs;

import androidx.collection.LruCache;

public final class GlyphCache {
    public static final GlyphCache instance = new GlyphCache();
    public final LruCache cache = new LruCache(20);
}
