/*
 * Checks how Keyframe turns its start and end frames into progress within the composition, and
 * when it counts as static. composition() is shared with other tests.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.animation.LinearInterpolator;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;
import com.airbnb.lottie.LottieComposition;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyframeTest {
  /**
   * Builds a bare 100x100 composition at 30 fps over the given frame range with no layers, images
   * or fonts; only the frame range matters to callers.
   */
  public static LottieComposition composition(float start, float end) {
    LottieComposition c = new LottieComposition();
    c.init(new Rect(0, 0, 100, 100), start, end, 30f, new ArrayList<>(), new LongSparseArray<>(),
        new HashMap<>(), new HashMap<>(), 1f, new SparseArrayCompat<>(), new HashMap<>(), new ArrayList<>());
    return c;
  }

  /** Progress is the keyframe's share of the composition's frames; an open end runs to 1. */
  @Test public void progressAndStatic() {
    LottieComposition c = composition(0f, 100f);
    // Frames 20 to 50 out of 0 to 100 give a start of 20/100 = 0.2 and an end of 50/100 = 0.5.
    Keyframe k = new Keyframe(c, 1f, 2f, new LinearInterpolator(), 20f, 50f);
    assertEquals(0.2f, k.getStartProgress(), 1e-6f);
    assertEquals(0.5f, k.getEndProgress(), 1e-6f);
    assertFalse(k.isStatic());

    // A null end frame runs to the end of the composition, so end progress is 1. A null
    // interpolator is what makes the keyframe static, as the interpolated keyframe above is not.
    Keyframe open = new Keyframe(c, 1f, 2f, null, 60f, null);
    assertEquals(0.6f, open.getStartProgress(), 1e-6f);
    assertEquals(1f, open.getEndProgress(), 0f);
    assertTrue(open.isStatic());

    // A keyframe built from one value has no composition and spans the whole 0 to 1 range.
    Keyframe constant = new Keyframe(5f);
    assertEquals(0f, constant.getStartProgress(), 0f);
    assertEquals(1f, constant.getEndProgress(), 0f);
  }
}
