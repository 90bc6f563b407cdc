/*
 * Builds three float animations from trim-path data for start, end and offset, registers each with
 * the registry, and listens to all three. When any of them changes, it relays onValueChanged to
 * the listeners added through addListener. Those listeners can then redraw their trimmed paths.
 */
package lottie.trim;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import app.anim.AnimationListener;
import app.anim.BaseKeyframeAnimation;
import anim.FloatKeyframeAnimation;
import curve.ShapeTrimPathData;
import layer.AnimationRegistry;

import java.util.ArrayList;
import java.util.List;

public final class ShapeTrimPathContent implements DrawingContent, AnimationListener {
   public final boolean hidden;
   public final ShapeTrimPath.Type type;
   public final FloatKeyframeAnimation start;
   public final FloatKeyframeAnimation end;
   public final FloatKeyframeAnimation offset;
   /**
    * Holds AnimationListener objects with no duplicate check, so a listener added twice is
    * notified twice per change.
    */
   public final ArrayList listeners = new ArrayList();

   public ShapeTrimPathContent(AnimationRegistry registry, ShapeTrimPathData trim) {
      // Throws NullPointerException at once for a null trim, before any field is assigned.
      trim.getClass();
      this.hidden = trim.hidden;
      this.type = trim.getType();
      BaseKeyframeAnimation trimStartAnim = trim.start.createAnimation();
      this.start = (FloatKeyframeAnimation) trimStartAnim;
      BaseKeyframeAnimation trimEndAnim = trim.end.createAnimation();
      this.end = (FloatKeyframeAnimation) trimEndAnim;
      BaseKeyframeAnimation offsetAnimation = trim.offset.createAnimation();
      this.offset = (FloatKeyframeAnimation) offsetAnimation;
      registry.addAnimation(trimStartAnim);
      registry.addAnimation(trimEndAnim);
      registry.addAnimation(offsetAnimation);
      // Listeners are attached last, after all fields are assigned, so a change callback always
      // sees a fully built object.
      trimStartAnim.addUpdateListener(this);
      trimEndAnim.addUpdateListener(this);
      offsetAnimation.addUpdateListener(this);
   }

   public ShapeTrimPath.Type getType() {
      return this.type;
   }

   // Forwards value changes of the trim animations to every registered listener.
   @Override
   public final void onValueChanged() {
      // The size is read on each pass, so a listener added during notification is also called in
      // the same round.
      for (int i = 0; i < this.listeners.size(); ++i) {
         ((AnimationListener) this.listeners.get(i)).onValueChanged();
      }
   }

   /**
    * Trim content needs nothing from the contents around it.
    */
   @Override
   public final void setContents(List contentsBefore, List contentsAfter) {
   }

   public final void addListener(AnimationListener listener) {
      this.listeners.add(listener);
   }
}
