/*
 * Checks that EMPTY has neither flags nor map entries. It also checks that the constructor copies
 * the outer map, so clearing the source afterwards leaves one entry, while each set inside stays
 * the same instance.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import kotlin.collections.EmptySet;
import org.junit.Test;

public class FlagSettingsTest {
  @Test public void copiesTheMapButSharesTheSets() {
    assertTrue(FlagSettings.EMPTY.flags.isEmpty() && FlagSettings.EMPTY.flagMap.isEmpty());
    Set<String> set = Collections.singleton("flag");
    Map<String, Set<String>> source = new HashMap<>();
    source.put("Fragment", set);
    FlagSettings settings = new FlagSettings(EmptySet.INSTANCE, source);
    source.clear();
    assertEquals(1, settings.flagMap.size());
    // Identity comparison, not equals, is what proves the set is shared rather than copied.
    assertTrue(settings.flagMap.get("Fragment") == set);
  }
}
