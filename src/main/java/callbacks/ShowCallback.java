/*
 * A single-method callback, so it can be given as a lambda.
 */
package callbacks;

/** Told once an ad's view has been shown on screen (its exposure). */
public interface ShowCallback {
    void onAdShow();
}
