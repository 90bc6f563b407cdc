/*
 * An animation with no keyframes that hands one fixed value to its value callback on every
 * evaluation. computeFrame ignores its keyframe and defers to computeValue, getProgress always
 * reports 1, and setProgress only stores the progress that computeValue later passes to the
 * callback.
 */
package app.anim;

import com.airbnb.lottie.value.LottieValueCallback;

import app.animation.Keyframe;

import java.util.Collections;

public final class FixedValueAnimation extends BaseKeyframeAnimation {
   public final Object value;

   public FixedValueAnimation(LottieValueCallback callback, Object value) {
      super(Collections.emptyList());
      this.setCallback(callback);
      this.value = value;
   }

   @Override
   public final Object computeValue() {
      LottieValueCallback callback = this.callback;
      Object value = this.value;
      float progress = this.progress;
      // Start and end frames are both 0, the fixed value serves as both start and end value, and
      // the stored progress fills all three progress slots.
      return callback.getValueInternal(0.0F, 0.0F, value, value, progress, progress, progress);
   }

   @Override
   public final void cancel() {
      // cancel reaches the base class only when a callback is set.
      if (this.callback != null) {
         super.cancel();
      }

   }

   @Override
   public final float getProgress() {
      return 1.0F;
   }

   @Override
   public final Object computeFrame(Keyframe keyframe, float fraction) {
      return this.computeValue();
   }

   @Override
   public final void setProgress(float progress) {
      this.progress = progress;
   }
}
