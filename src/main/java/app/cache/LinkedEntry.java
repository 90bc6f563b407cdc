/*
 * A node with a fixed key and value, linked both ways to its neighbours.
 */
package app.cache;

/**
 * One node of a LinkedEntryMap: a key, its value and the neighbours in insertion order.
 */
public class LinkedEntry {
    public final Object key;
    public final Object value;
    /**
     * Null at either end of the list and after the node is unlinked.
     */
    public LinkedEntry next;
    public LinkedEntry previous;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
