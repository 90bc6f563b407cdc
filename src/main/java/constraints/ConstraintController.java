/*
 * Base for controllers that watch one device condition through a ConstraintTracker and tell a
 * ConstraintListener which work specs may run. Subclasses decide which specs need the condition
 * (hasConstraint) and whether a tracker value blocks them (isConstrained). updateTrackedWork
 * filters the given specs into matchingSpecs and their ids into trackedIds. It then registers with
 * the tracker, and the tracker starts when this is its first listener, or it unregisters when
 * nothing matches. dispatch maps the latest value: an unconstrained value reports the specs as
 * met, while a null or constrained value reports them all as not met through the listener's
 * callback.
 */
package constraints;

import androidx.work.Logger;

import app.constraints.ConstraintTracker;
import app.constraints.ConstraintTrackerTag;

import app.util.AnalyticsUtils;

import androidx.work.impl.model.WorkSpec;

import tracking.ConstraintListener;
import androidx.work.impl.constraints.WorkConstraintsCallback;

import java.util.ArrayList;

public abstract class ConstraintController {
    /**
     * Last tracker state seen; stays null until this controller first registers with a tracker.
     */
    public Object currentValue;
    public ConstraintListener listener;
    public final ArrayList matchingSpecs = new ArrayList();
    public final ConstraintTracker tracker;
    public final ArrayList trackedIds = new ArrayList();

    public ConstraintController(ConstraintTracker constraintTracker) {
        AnalyticsUtils.checkParameterNotNull(constraintTracker, "tracker");
        this.tracker = constraintTracker;
    }

    // Reports the matching work specs as met or not met for the given value.
    public final void dispatch(ConstraintListener constraintListener, Object object) {
        if (matchingSpecs.isEmpty() || constraintListener == null) {
            return;
        }
        // A null value, meaning no state is known yet, goes to the not-met path like a constrained
        // one.
        if (object != null && !isConstrained(object)) {
            constraintListener.onConstraintMet(matchingSpecs);
            return;
        }
        ArrayList workSpecs = matchingSpecs;
        AnalyticsUtils.checkParameterNotNull(workSpecs, "workSpecs");
        // The callback is read and called under the listener's lock.
        synchronized (constraintListener.lock) {
            WorkConstraintsCallback constraintsCallback = constraintListener.callback;
            if (constraintsCallback != null) {
                constraintsCallback.onAllConstraintsNotMet(workSpecs);
            }
        }
    }

    public abstract boolean hasConstraint(WorkSpec workSpec);

    public abstract boolean isConstrained(Object value);

    public final void updateTrackedWork(Iterable iterable) {
        AnalyticsUtils.checkParameterNotNull(iterable, "workSpecs");
        // Both lists are rebuilt on each call, so the new iterable fully replaces the previously
        // tracked specs.
        matchingSpecs.clear();
        trackedIds.clear();
        ArrayList arrayList = matchingSpecs;
        for (Object workSpec : iterable) {
            if (!this.hasConstraint((WorkSpec) workSpec)) continue;
            arrayList.add(workSpec);
        }
        ArrayList ids = trackedIds;
        for (Object workSpec : matchingSpecs) {
            ids.add(((WorkSpec) workSpec).id);
        }
        if (matchingSpecs.isEmpty()) {
            this.tracker.removeListener(this);
        } else {
            ConstraintTracker constraintTracker = this.tracker;
            synchronized (constraintTracker.lock) {
                // Only a new registration reads the tracker's state, so a controller that is
                // already registered keeps its current value.
                if (constraintTracker.listeners.add(this)) {
                    if (constraintTracker.listeners.size() == 1) {
                        // The tracker is seeded with getInitialState before startTracking, so the
                        // first listener gets a value at once.
                        constraintTracker.currentState = constraintTracker.getInitialState();
                        Logger.get().debug(ConstraintTrackerTag.TAG, constraintTracker.getClass().getSimpleName() + ": initial state = " + constraintTracker.currentState);
                        constraintTracker.startTracking();
                    }
                    this.currentValue = constraintTracker.currentState;
                    this.dispatch(this.listener, this.currentValue);
                }
            }
        }
        // Also runs when no new registration happened, so a changed spec list is reported with the
        // existing value.
        this.dispatch(this.listener, this.currentValue);
    }
}
