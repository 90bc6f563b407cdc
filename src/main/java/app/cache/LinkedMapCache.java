/*
 * Keeps insertion-ordered entries in the inherited doubly linked list and mirrors each one in a
 * HashMap keyed by key, so lookups go through the map while start, end and size track list order;
 * both structures must change together.
 */
package app.cache;

import java.util.HashMap;

public final class LinkedMapCache extends LinkedEntryMap {
    public final HashMap cache = new HashMap();

    @Override
    public final Object putIfAbsent(Object key, Object value) {
        // A key that is already present keeps its old value, and the new value is dropped.
        LinkedEntry existingEntry = getEntry(key);
        if (existingEntry != null) {
            return existingEntry.value;
        }
        HashMap cache = this.cache;
        LinkedEntry newEntry = new LinkedEntry(key, value);
        size++;
        LinkedEntry lastEntry = end;
        if (lastEntry == null) {
            start = newEntry;
            end = newEntry;
        } else {
            lastEntry.next = newEntry;
            newEntry.previous = lastEntry;
            end = newEntry;
        }
        cache.put(key, newEntry);
        return null;
    }

    @Override
    public final Object remove(Object key) {
        Object removed = super.remove(key);
        cache.remove(key);
        return removed;
    }

    @Override
    public final LinkedEntry getEntry(Object key) {
        return (LinkedEntry) cache.get(key);
    }
}
