/*
 * Wraps one MessageDigest so that a FactoryPools pool can hand it out and take it back.
 * getVerifier gives the pool the StateVerifier it uses to check that the holder is not used while
 * it sits in the pool.
 */
package digest;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.security.MessageDigest;

/** A pooled SHA-256 digest, as Glide's safe-key generator keeps one per cache key it hashes. */
public final class DigestHolder implements FactoryPools.Poolable {
    public final MessageDigest messageDigest;
    private final StateVerifier stateVerifier = StateVerifier.newInstance();

    public DigestHolder(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    @Override
    public StateVerifier getVerifier() {
        return stateVerifier;
    }
}
