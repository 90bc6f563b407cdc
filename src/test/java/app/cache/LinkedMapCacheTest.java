/*
 * Checks that putIfAbsent returns null for a new key and the existing value for a repeated one
 * without replacing it. Entries link from start in insertion order. Removing the first entry makes
 * the next entry the new start.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LinkedMapCacheTest {
  @Test public void keepsFirstValueAndForgetsRemovedKeys() {
    LinkedMapCache cache = new LinkedMapCache();
    assertNull(cache.putIfAbsent("a", 1));
    assertNull(cache.putIfAbsent("b", 2));
    assertEquals(1, cache.putIfAbsent("a", 9));
    assertEquals(2, cache.size);
    assertEquals("b", cache.start.next.key);
    assertEquals(1, cache.remove("a"));
    assertNull(cache.getEntry("a"));
    assertEquals("b", cache.start.key);
    assertEquals(1, cache.size);
  }
}
