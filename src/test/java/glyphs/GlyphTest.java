/*
 * Checks that GlyphCharacter hashes by character, font family and style but not by size, and that
 * the shared GlyphCache, keyed by that hash, returns the same glyph for any size.
 */
package glyphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import org.junit.Test;

public class GlyphTest {
  /** Glyphs are keyed by character, family and style (size left out) in the shared cache of 20. */
  @Test public void glyphsCachedByCharacterFamilyAndStyle() {
    GlyphCharacter small = new GlyphCharacter(new ArrayList(), 'A', 12, "Roboto", "Bold");
    GlyphCharacter large = new GlyphCharacter(new ArrayList(), 'A', 40, "Roboto", "Bold");
    GlyphCharacter other = new GlyphCharacter(new ArrayList(), 'B', 12, "Roboto", "Bold");
    // Only the size differs here, so the hashes must be equal.
    assertEquals(small.hashCode(), large.hashCode());
    assertNotEquals(small.hashCode(), other.hashCode());

    // The put goes into the single shared cache and stays there for later tests in the same run.
    GlyphCache.instance.cache.put(small.hashCode(), small);
    // The lookup uses large's hash but finds small, because both hash the same.
    assertSame(small, GlyphCache.instance.cache.get(large.hashCode()));
    assertEquals(20, GlyphCache.instance.cache.maxSize());
  }
}
