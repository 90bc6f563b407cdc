/*
 * Builds animatable keyframe lists over a composition of frames 0 to 100 and checks which
 * animation class each one creates and what it interpolates. floats(a, b, c) makes two linear
 * keyframes, a to b over frames 0 to 50 and b to c over frames 50 to 100, so progress 0.25 is
 * halfway through the first keyframe.
 */
package app.animation.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;
import anim.FloatKeyframeAnimation;
import app.anim.BaseKeyframeAnimation;
import app.anim.KeyframeAnimation;
import app.anim.SplitDimensionPathAnimation;
import app.anim.StaticKeyframeAnimation;
import app.animation.Keyframe;
import app.animation.KeyframeTest;
import com.airbnb.lottie.LottieComposition;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatableValuesTest {
  /**
   * One shared composition whose frame range of 0 to 100 turns frames directly into progress
   * hundredths.
   */
  private final LottieComposition comp = KeyframeTest.composition(0f, 100f);

  private AnimatableList floats(float a, float b, float c) {
    return new AnimatableList(new ArrayList<>(Arrays.asList(
        new Keyframe(comp, a, b, new LinearInterpolator(), 0f, 50f),
        new Keyframe(comp, b, c, new LinearInterpolator(), 50f, 100f))));
  }

  /** Float keyframes build a float animation; split x/y lists build a point from both. */
  @Test public void floatAndSplitValues() {
    BaseKeyframeAnimation width = floats(0f, 10f, 20f).createAnimation();
    assertTrue(width instanceof FloatKeyframeAnimation);
    width.setProgress(0.25f);
    // Progress 0.25 is halfway from 0 to 10, giving 5; progress 0.75 is halfway from 10 to 20,
    // giving 15.
    assertEquals(5f, (Float) width.computeValue(), 1e-4f);
    width.setProgress(0.75f);
    assertEquals(15f, (Float) width.computeValue(), 1e-4f);

    // x comes from 0, 10, 20 and y from 100, 50, 0. At 0.75, x is 15 and y is 25, halfway between
    // 50 and 0.
    BaseKeyframeAnimation position =
        new AnimatableSplitDimensionPathValue(floats(0f, 10f, 20f), floats(100f, 50f, 0f)).createAnimation();
    assertTrue(position instanceof SplitDimensionPathAnimation);
    position.setProgress(0.75f);
    PointF p = (PointF) position.computeValue();
    assertEquals(15f, p.x, 1e-4f);
    assertEquals(25f, p.y, 1e-4f);
  }

  /** A static first point keyframe gives a straight-line animation, an animated one a path. */
  @Test public void pointValuesStaticOrPath() {
    // A keyframe built from a single point counts as one keyframe and yields a
    // StaticKeyframeAnimation that always returns that point.
    AnimatableListValue fixed = new AnimatableListValue(new ArrayList<>(Arrays.asList(new Keyframe(new PointF(3f, 4f)))));
    assertTrue(fixed.isSingleKeyframe());
    BaseKeyframeAnimation still = fixed.createAnimation();
    assertTrue(still instanceof StaticKeyframeAnimation);
    assertEquals(new PointF(3f, 4f), still.computeValue());

    // One linear keyframe from (0,0) to (30,40); at 0.5 the point is (15,20). The 0.01 tolerance
    // leaves room for the path computation.
    AnimatableListValue moving = new AnimatableListValue(new ArrayList<>(Arrays.asList(
        new Keyframe(comp, new PointF(0f, 0f), new PointF(30f, 40f), new LinearInterpolator(), 0f, 100f))));
    BaseKeyframeAnimation path = moving.createAnimation();
    assertTrue(path instanceof KeyframeAnimation);
    path.setProgress(0.5f);
    PointF mid = (PointF) path.computeValue();
    assertEquals(15f, mid.x, 0.01f);
    assertEquals(20f, mid.y, 0.01f);
  }

  /** The transform model keeps its values and builds no drawing content of its own. */
  @Test public void transformModel() {
    AnimatableList rotation = floats(0f, 90f, 180f);
    // Integer keyframe from 0 to 100. assertEquals(40, …) compares objects, so computeValue must
    // return Integer 40, not a Float.
    AnimatableNumberValue opacity = new AnimatableNumberValue(new ArrayList<>(Arrays.asList(
        new Keyframe(comp, 0, 100, new LinearInterpolator(), 0f, 100f))), 2);
    // Rotation goes into the fourth slot and opacity into the fifth; the assertions show they come
    // back as heightValue and positionValue.
    KeyframeAnimationFactory transform = new KeyframeAnimationFactory(new AnimatableListValue(), null, null,
        rotation, opacity, null, null, null, null);
    assertEquals(rotation, transform.heightValue);
    BaseKeyframeAnimation fade = transform.positionValue.createAnimation();
    fade.setProgress(0.4f);
    assertEquals(40, fade.computeValue());
    // create returns null for this model, so it adds no drawing content.
    assertNull(transform.create(null, comp, new layer.AnimationRegistry()));
  }
}
