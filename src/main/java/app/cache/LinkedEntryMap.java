package app.cache;

/**
 * Insertion-ordered map over a doubly linked list of LinkedEntry nodes; lookups walk the list.
 * Subclasses may index the entries to find them faster.
 */
public class LinkedEntryMap {
    public int size;
    public LinkedEntry start;
    public LinkedEntry end;

    public LinkedEntry getEntry(Object key) {
        LinkedEntry entry = start;
        while (entry != null && !entry.key.equals(key)) {
            entry = entry.next;
        }
        return entry;
    }

    public Object putIfAbsent(Object key, Object value) {
        LinkedEntry existing = getEntry(key);
        if (existing != null) {
            return existing.value;
        }
        LinkedEntry entry = new LinkedEntry(key, value);
        size++;
        if (end == null) {
            start = entry;
        } else {
            end.next = entry;
            entry.previous = end;
        }
        end = entry;
        return null;
    }

    /** Unlinks the entry for key and returns its value, or null when there is none. */
    public Object remove(Object key) {
        LinkedEntry entry = getEntry(key);
        if (entry == null) {
            return null;
        }
        size--;
        if (entry.previous != null) {
            entry.previous.next = entry.next;
        } else {
            start = entry.next;
        }
        if (entry.next != null) {
            entry.next.previous = entry.previous;
        } else {
            end = entry.previous;
        }
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }
}
