/*
 * Copies the tracker's current state into each listening ConstraintController and has each
 * controller dispatch that value to its own listener.
 */
package app.constraints;

import java.util.List;

import constraints.ConstraintController;

/**
 * Run on the main thread after a tracker's state changed: each listening controller takes the
 * tracker's current state and reports it to its own listener.
 */
public final class StateNotifier implements Runnable {
    public final List listeners;
    public final int kind;
    public final ConstraintTracker tracker;

    public StateNotifier(List listeners, int kind, ConstraintTracker tracker) {
        this.listeners = listeners;
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // Every element must be a ConstraintController, or the cast fails; the list must not
        // change while it is walked.
        for (Object listener : listeners) {
            ConstraintController controller = (ConstraintController) listener;
            controller.currentValue = tracker.currentState;
            controller.dispatch(controller.listener, controller.currentValue);
        }
    }
}
