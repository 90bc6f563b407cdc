/*
 * Checks Glide cache keys. IntKeySignature must agree on equals, hashCode and disk-cache digest
 * when both its int and its wrapped key agree, and must differ when either one changes.
 * EmptySignature must contribute no bytes at all. digest feeds a key into a fresh SHA-256, so two
 * keys can be compared by exactly what they write.
 */
package app.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.bumptech.glide.load.Key;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Test;

public class SignatureTest {
  private static byte[] digest(Key key) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    key.updateDiskCacheKey(md);
    return md.digest();
  }

  /** The banner's border image key (BannerAdView): app version wrapped with the night mode. */
  @Test public void bannerKeyChangesWithVersionAndNightMode() throws Exception {
    Key day = new IntKeySignature(0x10, new ObjectKey("1.0.3"));
    Key same = new IntKeySignature(0x10, new ObjectKey("1.0.3"));
    assertEquals(day, same);
    assertEquals(day.hashCode(), same.hashCode());
    // Equal digests matter as much as equals, because the disk cache is keyed by what
    // updateDiskCacheKey writes.
    assertArrayEquals(digest(day), digest(same));

    Key night = new IntKeySignature(0x20, new ObjectKey("1.0.3"));
    Key update = new IntKeySignature(0x10, new ObjectKey("1.0.4"));
    assertNotEquals(day, night);
    assertNotEquals(day, update);
    assertFalse(Arrays.equals(digest(day), digest(night)));
    assertFalse(Arrays.equals(digest(day), digest(update)));
  }

  @Test public void emptySignatureAddsNothingToTheDigest() throws Exception {
    // This is the SHA-256 of empty input, so any byte EmptySignature wrote would change it.
    assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest(EmptySignature.INSTANCE));
  }
}
