/*
 * One notice, fail, for whoever waits on the awaited action.
 */
package app.ads;

/** The action waiting for a reward video (RewardVideoAdManager.callback); see callback.LoadError. */
public interface RewardCallback {
    void fail();
}
