/*
 * Base for trackers of one changing condition. It keeps the latest state and a set of listeners,
 * both guarded by one lock. setState stores a changed state and hands a copy of the listener set
 * to the main-thread executor for notification. Removing the last listener calls stopTracking, and
 * subclasses define the initial state and how tracking starts and stops.
 */
package app.constraints;

import android.content.Context;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import app.util.AnalyticsUtils;

import constraints.ConstraintController;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.collections.CollectionsKt;

public abstract class ConstraintTracker {
    /**
     * Null until the first setState; read and written only under lock.
     */
    public Object currentState;
    public final TaskExecutor taskExecutor;
    public final Context appContext;
    public final Object lock;
    /**
     * Insertion-ordered, so the snapshot passed on in setState keeps the order listeners were
     * added.
     */
    public final LinkedHashSet listeners;

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        Context applicationContext = context.getApplicationContext();
        AnalyticsUtils.checkNotNull(applicationContext, "context.applicationContext");
        appContext = applicationContext;
        lock = new Object();
        listeners = new LinkedHashSet();
    }

    public abstract Object getInitialState();

    public abstract void startTracking();

    public abstract void stopTracking();

    public final void removeListener(ConstraintController constraintController) {
        AnalyticsUtils.checkParameterNotNull(constraintController, "listener");
        synchronized (lock) {
            // Tracking stops only when this call really removed a listener and left the set empty;
            // removing an absent listener never stops it.
            if (ConstraintTracker.this.listeners.remove(constraintController) &&
                  ConstraintTracker.this.listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public final void setState(Object state) {
        synchronized (lock) {
            Object previousState = ConstraintTracker.this.currentState;
            // A null previous state always counts as a change: null then X notifies, X then an
            // equal X returns early, and null then null still notifies.
            if (previousState != null && AnalyticsUtils.objectsEqual(previousState, state)) {
                return;
            }
            ConstraintTracker.this.currentState = state;
            // Copied while locked, so later adds or removes do not change the list the main-thread
            // notification walks.
            List snapshot = CollectionsKt.toList(ConstraintTracker.this.listeners);
            Executor executor = ConstraintTracker.this.taskExecutor.getMainThreadExecutor();
            // StateNotifier receives the snapshot and this tracker and runs on the main-thread
            // executor, after setState has returned.
            executor.execute(new StateNotifier(snapshot, 9, this));
        }
    }
}
