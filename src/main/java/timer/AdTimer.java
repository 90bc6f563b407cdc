/*
 * release() has an empty body, so calling it changes no state.
 */
package timer;

/** The interstitial controller's ad timer; nothing here starts one, the controller only releases it. */
public final class AdTimer {
    public void release() {
    }
}
