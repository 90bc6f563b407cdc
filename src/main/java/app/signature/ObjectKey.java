/*
 * Wraps one non-null object as a cache key: equality and hash defer to that object, and the digest
 * receives the bytes of its toString text in the Key charset.
 */
package app.signature;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(Object obj) {
        // Rejecting null here lets equals, hashCode and the digest dereference object without any
        // checks.
        Preconditions.checkNotNull(obj);
        this.object = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof ObjectKey) {
            ObjectKey objectKey = (ObjectKey) obj;
            z = false;
            if (this.object.equals(objectKey.object)) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The digest depends only on toString, so two objects that are unequal but print the same
        // text produce identical disk key bytes.
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}
