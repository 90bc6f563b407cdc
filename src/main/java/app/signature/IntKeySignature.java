package app.signature;

import app.cache.CacheKey;
import app.util.HashUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Cache key pairing another key with an int; two of them are equal only when seed and key both
 * match.
 */
public final class IntKeySignature implements CacheKey {
  public final int seed;
  public final CacheKey key;

  public IntKeySignature(int seed, CacheKey key) {
    this.seed = seed;
    this.key = key;
  }

  @Override
  public final void updateDigest(MessageDigest messageDigest) {
    // Key bytes go first, then the seed as four big-endian bytes; changing this order changes
    // every digest.
    this.key.updateDigest(messageDigest);
    messageDigest
        .update(ByteBuffer.allocate(4).putInt(this.seed).array());
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof IntKeySignature)) {
      return false;
    }
    IntKeySignature intKeySignature = (IntKeySignature) obj;
    return this.seed == intKeySignature.seed && this.key.equals(intKeySignature.key);
  }

  @Override
  public final int hashCode() {
    return HashUtils.hash(this.seed, this.key);
  }
}
