package app.config;

import checks.NullChecks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.collections.v_2;

public final class FlagSettings {
    public static final FlagSettings EMPTY = new FlagSettings(EmptySet.INSTANCE, v_2.L());
    public final Set flags;
    public final LinkedHashMap<String, Set> flagMap;

    public FlagSettings(EmptySet flags, Map flagMap) {
        NullChecks.checkParameter(flags, "flags");
        this.flags = flags;
        // Copies entries into a new LinkedHashMap in the source's order, so later changes to that
        // map don't show here, but the sets themselves are shared.
        LinkedHashMap<String, Set> copy = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) flagMap.entrySet()) {
            copy.put((String) entry.getKey(), (Set) entry.getValue());
        }
        this.flagMap = copy;
    }
}
