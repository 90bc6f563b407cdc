/*
 * Collects keyframe animations in the order that contents add them.
 */
package layer;

import app.anim.BaseKeyframeAnimation;

import java.util.ArrayList;
import java.util.List;

/** The animation list of Lottie's BaseLayer: contents register their animations here. */
public class AnimationRegistry {
    public final List<BaseKeyframeAnimation> animations = new ArrayList<>();

    public void addAnimation(BaseKeyframeAnimation animation) {
        // Null is skipped, so the list never holds null; duplicates are kept.
        if (animation == null) {
            return;
        }
        animations.add(animation);
    }
}
