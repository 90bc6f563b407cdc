/*
 * Checks that FixedValueAnimation gets its value from the Lottie callback, with the held value as
 * start, and that it reports full progress whatever progress is set.
 */
package app.anim;

import static org.junit.Assert.assertEquals;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;
import org.junit.Test;

public class FixedValueAnimationTest {
  /** The value comes from the callback, which sees the held value as start and end; listeners only with a callback. */
  @Test public void valueFromCallback() {
    LottieValueCallback<String> echo = new LottieValueCallback<String>() {
      @Override public String getValue(LottieFrameInfo<String> info) {
        // Echoes the start value and the overall progress, so one assertion sees both inputs.
        return info.getStartValue() + "@" + info.getOverallProgress();
      }
    };
    FixedValueAnimation animation = new FixedValueAnimation(echo, "red");
    animation.setProgress(0.5f);
    // Progress 0.5 still reaches the callback even though the animation itself reports 1.
    assertEquals("red@0.5", animation.computeValue());
    assertEquals(1f, animation.getProgress(), 0f);

    int[] calls = {0};
    animation.addUpdateListener(() -> calls[0]++);
    // cancel notifies listeners exactly once. With a null callback, cancel must complete without
    // throwing.
    animation.cancel();
    assertEquals(1, calls[0]);
    new FixedValueAnimation(null, "x").cancel();
  }
}
