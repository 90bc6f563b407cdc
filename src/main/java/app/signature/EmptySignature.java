package app.signature;

import app.cache.CacheKey;

import java.security.MessageDigest;

/**
 * Adds nothing to a digest; equality is by identity, so share INSTANCE.
 */
public final class EmptySignature implements CacheKey {

    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
