/*
 * Holds a flag set and a string-keyed map of sets. EMPTY is a shared instance whose set and map
 * are both empty.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

public final class FlagSettings {
    public static final FlagSettings EMPTY = new FlagSettings(EmptySet.INSTANCE, MapsKt.emptyMap());
    public final Set flags;
    public final LinkedHashMap<String, Set> flagMap;

    public FlagSettings(EmptySet flags, Map flagMap) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        this.flags = flags;
        // Entries go into a new LinkedHashMap in the source map's iteration order, so later puts
        // or removals on the passed map do not reach this instance.
        LinkedHashMap<String, Set> copy = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) flagMap.entrySet()) {
            copy.put((String) entry.getKey(), (Set) entry.getValue());
        }
        this.flagMap = copy;
    }
}
