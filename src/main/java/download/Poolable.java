/*
 * After offer, the caller must stop using the key, since the pool may hand it out again.
 */
package download;

/** Glide's package-private bitmap_recycle.Poolable: a pooled key that can put itself back. */
public interface Poolable {
    void offer();
}
