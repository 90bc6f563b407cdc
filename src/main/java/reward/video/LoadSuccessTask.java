/*
 * A Runnable that tells a reward ad's load listener that loading succeeded. It reads the listener
 * from the shared state at the moment it runs.
 */
package reward.video;

/**
 * Posted to the main thread once a reward ad's resources are cached: tells the load listener the ad
 * is ready. kind is the caller's, kept as it passes it.
 */
public final class LoadSuccessTask implements Runnable {
    public final int kind;
    public final RewardAdState state;

    public LoadSuccessTask(int kind, RewardAdState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void run() {
        // The listener is checked when the task runs, not when it was created. If it is null by
        // then, nothing is called.
        if (state.listener != null) {
            state.listener.onAdLoadSuccess();
        }
    }
}
