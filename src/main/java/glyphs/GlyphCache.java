package glyphs;

import collections.SizedCache;

public final class GlyphCache {
    public static final GlyphCache instance = new GlyphCache();
    /**
     * One shared instance holds a SizedCache built with 20.
     */
    public final SizedCache cache = new SizedCache(20);
}
