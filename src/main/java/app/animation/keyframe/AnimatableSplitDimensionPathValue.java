/*
 * Path value animated separately along two axes. createAnimation builds one fresh animation from
 * each AnimatableList and combines them in a SplitDimensionPathAnimation. The value counts as a
 * single keyframe only when both axes do. It has no keyframe list of its own, so getKeyframes
 * always throws.
 */
package app.animation.keyframe;

import app.anim.BaseKeyframeAnimation;
import app.anim.SplitDimensionPathAnimation;

import java.util.List;

public final class AnimatableSplitDimensionPathValue implements AnimatableValue {
   public final AnimatableList horizontalValue;
   public final AnimatableList verticalValue;

   public AnimatableSplitDimensionPathValue(AnimatableList horizontal, AnimatableList vertical) {
      this.horizontalValue = horizontal;
      this.verticalValue = vertical;
   }

   @Override
   public final BaseKeyframeAnimation createAnimation() {
      return new SplitDimensionPathAnimation((BaseKeyframeAnimation) this.horizontalValue.createAnimation(), (BaseKeyframeAnimation) this.verticalValue.createAnimation());
   }

   @Override
   public final List getKeyframes() {
      throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
   }

   @Override
   public final boolean isSingleKeyframe() {
      // Both axes must be single; e.g. a single horizontal keyframe with an animated vertical axis
      // gives false.
      boolean result;
      if (this.horizontalValue.isSingleKeyframe()) {
         if (this.verticalValue.isSingleKeyframe()) {
            result = true;
         } else {
            result = false;
         }
      } else {
         result = false;
      }

      return result;
   }
}
