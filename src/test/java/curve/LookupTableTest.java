/*
 * Checks LookupTable.interpolate on a three-stop colour gradient.
 */
package curve;

import static org.junit.Assert.assertArrayEquals;

import com.airbnb.lottie.utils.GammaEvaluator;
import org.junit.Test;

public class LookupTableTest {
  /** Gradient colours re-sampled at new stops: exact stops kept, stops between gamma-blended, outside clamped. */
  @Test public void resamplesColoursAtNewPositions() {
    int black = 0xFF000000, red = 0xFFFF0000, white = 0xFFFFFFFF;
    LookupTable gradient = new LookupTable(new float[] {0.2f, 0.6f, 1f}, new int[] {black, red, white});
    float[] stops = {0f, 0.4f, 0.6f, 1.5f};
    LookupTable out = gradient.interpolate(stops);
    assertArrayEquals(stops, out.getKeys(), 0f);
    // 0.4 lies halfway between the keys 0.2 and 0.6, so its blend fraction is (0.4 − 0.2) / (0.6 −
    // 0.2) = 0.5; 0 lies before 0.2 and gives black, and 1.5 lies past 1 and gives white.
    assertArrayEquals(new int[] {black, GammaEvaluator.evaluate(0.5f, black, red), red, white}, out.getValues());
  }
}
