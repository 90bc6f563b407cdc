/*
 * Builds a trim-path shape model from three single-keyframe values and checks the content it
 * creates. That content keeps the type and the hidden flag, registers its start, end and offset
 * animations with the layer in that order, and notifies its own listeners whenever any of them
 * changes.
 */
package lottie.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.animation.Keyframe;
import app.animation.keyframe.AnimatableList;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import curve.ShapeTrimPathData;
import java.util.ArrayList;
import java.util.Arrays;
import layer.AnimationRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShapeTrimPathContentTest {
  /**
   * Wraps one keyframe in an animatable list, so the value is the same at every progress.
   */
  private static AnimatableList value(float v) {
    return new AnimatableList(new ArrayList<>(Arrays.asList(new Keyframe(v))));
  }

  /** The trim element's content registers its three animations and relays their changes. */
  @Test public void relaysTrimChanges() {
    AnimationRegistry layer = new AnimationRegistry();
    ShapeTrimPathData trim = new ShapeTrimPathData(ShapeTrimPath.Type.INDIVIDUALLY, value(0f), value(100f), value(0f), true);
    ShapeTrimPathContent content = (ShapeTrimPathContent) trim.create(null, null, layer);
    assertEquals(ShapeTrimPath.Type.INDIVIDUALLY, content.getType());
    assertTrue(content.hidden);
    assertEquals(Arrays.asList(content.start, content.end, content.offset), layer.animations);

    int[] changes = {0};
    content.addListener(() -> changes[0]++);
    // Each setProgress notifies once, giving a count of 2. End still computes 100 at progress 0.5
    // because its only keyframe is 100.
    content.end.setProgress(0.5f);
    content.offset.setProgress(1f);
    assertEquals(2, changes[0]);
    assertEquals(100f, (Float) content.end.computeValue(), 0f);
  }
}
