/*
 * Combines a wrapped cache key with an int seed: the digest receives the key's bytes followed by
 * the seed, and equality and hashing use both.
 */
package app.signature;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntKeySignature implements Key {
  public final int seed;
  public final Key key;

  public IntKeySignature(int seed, Key key) {
    this.seed = seed;
    this.key = key;
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    this.key.updateDiskCacheKey(messageDigest);
    // A new ByteBuffer is big-endian, so seed 1 appends the bytes 00 00 00 01 after the wrapped
    // key's bytes.
    messageDigest
        .update(ByteBuffer.allocate(4).putInt(this.seed).array());
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof IntKeySignature)) {
      return false;
    }
    IntKeySignature intKeySignature = (IntKeySignature) obj;
    // Because the class is final, instanceof is an exact type check here, and equal objects also
    // give equal Util.hashCode results.
    return this.seed == intKeySignature.seed && this.key.equals(intKeySignature.key);
  }

  @Override
  public final int hashCode() {
    return Util.hashCode(this.key, this.seed);
  }
}
