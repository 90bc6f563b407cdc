package app.behavior;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import shared.Helpers;

/**
 * Tracks one pointer vertically; a drag is intercepted only once movement passes the system touch
 * slop.
 */
public abstract class TouchDragBehavior extends ViewOffsetBehavior {
    public boolean dragging;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public int lastTouchY;
    public int touchSlop = -1;
    public VelocityTracker velocityTracker;

    public TouchDragBehavior() {}

    public TouchDragBehavior(int i) {
        super(0);
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        // Slop needs a Context, so it is read on the first event; -1 marks it unread.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        // Intercepts only a move during a drag with a known, still-present pointer that moved more
        // than the slop since lastTouchY. lastTouchY advances only then.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE && dragging) {
            if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                return false;
            }
            int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            int y = (int) motionEvent.getY(findPointerIndex);
            if (Math.abs(y - this.lastTouchY) > this.touchSlop) {
                this.lastTouchY = y;
                return true;
            }
        }
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.activePointerId = MotionEvent.INVALID_POINTER_ID;
            motionEvent.getX();
            motionEvent.getY();
            Helpers.onGestureStart(view);
            throw null;
        } else {
            // Every event other than a down goes to the velocity tracker when one exists.
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(motionEvent);
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(View view, MotionEvent motionEvent) {
        int i;
        int actionMasked = motionEvent.getActionMasked();
        boolean z = true;
        if (actionMasked != MotionEvent.ACTION_MOVE) {
            if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                if (actionMasked == MotionEvent.ACTION_UP) {
                    VelocityTracker velocityTracker = this.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(motionEvent);
                        // 1000 makes the velocity unit pixels per second.
                        this.velocityTracker.computeCurrentVelocity(1000);
                        this.velocityTracker.getYVelocity(this.activePointerId);
                        Helpers.onGestureUpdate(view);
                        throw null;
                    }
                }
                // Reached on cancel, or on up with no tracker. The drag ends, and the tracker is
                // recycled and dropped, since a recycled tracker must not be reused.
                this.dragging = false;
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                VelocityTracker velocityTracker3 = this.velocityTracker;
                if (velocityTracker3 != null) {
                    velocityTracker3.recycle();
                    this.velocityTracker = null;
                }
            } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                // When a secondary pointer lifts, tracking moves to pointer index 1 if index 0
                // lifted, else to index 0. Adding 0.5 before truncation rounds a positive y to
                // nearest.
                int actionIndex = motionEvent.getActionIndex();
                if (actionIndex == 0) {
                    i = 1;
                } else {
                    i = 0;
                }
                this.activePointerId = motionEvent.getPointerId(i);
                this.lastTouchY = (int) (motionEvent.getY(i) + 0.5f);
            }
        } else {
            int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
            if (findPointerIndex == -1) {
                return false;
            }
            this.lastTouchY = (int) motionEvent.getY(findPointerIndex);
            Helpers.onGestureUpdate(view);
            throw null;
        }
        VelocityTracker velocityTracker4 = this.velocityTracker;
        if (velocityTracker4 != null) {
            velocityTracker4.addMovement(motionEvent);
        }
        // Returns whether a drag is in progress.
        if (!this.dragging) {
            z = false;
        }
        return z;
    }
}
