/*
 * An immutable carrier that takes a cache decision from one step to the next as three final
 * fields, set once in the constructor.
 */
package pair;

/**
 * A cache decision: first is the request to send over the network (null: none), second the cached
 * response to answer with (null: none). flags is kept as the caller passed it.
 */
public final class Holder {
    public final Object first;
    public final int flags;
    public final Object second;

    public Holder(Object first, int flags, Object second) {
        this.first = first;
        this.flags = flags;
        this.second = second;
    }
}
