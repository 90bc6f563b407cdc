/*
 * Passes a list of work specs to a WorkConstraintsCallback while holding a public lock object. The
 * callback field is public and not final, so code that changes it should hold the same lock to
 * avoid racing a delivery.
 */
package tracking;

import androidx.work.impl.constraints.WorkConstraintsCallback;

import java.util.List;

/**
 * Receives a controller's verdict and passes it, under lock, to the scheduler's callback.
 */
public class ConstraintListener {
    public final Object lock = new Object();
    public WorkConstraintsCallback callback;

    public ConstraintListener(WorkConstraintsCallback callback) {
        this.callback = callback;
    }

    public void onConstraintMet(List workSpecs) {
        synchronized (lock) {
            // If the callback is null, the verdict is dropped without any call.
            if (callback != null) {
                callback.onAllConstraintsMet(workSpecs);
            }
        }
    }
}
