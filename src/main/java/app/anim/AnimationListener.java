/*
 * One notice, onValueChanged, sent when an animation's progress moves to a new value.
 */
package app.anim;

/** Lottie's BaseKeyframeAnimation.AnimationListener: told when an animation's value changed. */
public interface AnimationListener {
    void onValueChanged();
}
