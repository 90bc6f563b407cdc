/*
 * Keeps entries in a doubly linked list from start to end, with a running size. Subclasses find
 * and add entries. remove unlinks the entry found and repairs whichever neighbour or end pointer
 * it touched.
 */
package app.cache;

/**
 * Insertion-ordered map over a doubly linked list of LinkedEntry nodes; subclasses find and add the
 * entries.
 */
public abstract class LinkedEntryMap {
    public int size;
    public LinkedEntry start;
    public LinkedEntry end;

    public abstract LinkedEntry getEntry(Object key);

    public abstract Object putIfAbsent(Object key, Object value);

    /** Unlinks the entry for key and returns its value, or null when there is none. */
    public Object remove(Object key) {
        LinkedEntry entry = getEntry(key);
        if (entry == null) {
            return null;
        }
        size--;
        // A node with no previous was the head, so start moves to its next; removing the only
        // entry leaves both start and end null.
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
        // Clearing the links keeps a removed node from still pointing into the list.
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }
}
