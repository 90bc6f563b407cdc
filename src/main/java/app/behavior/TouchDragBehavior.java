/*
 * Turns vertical touch drags and flings on a CoordinatorLayout child into changes of its top
 * offset, which the ViewOffsetBehavior base holds. Interception decides on a down event whether a
 * drag begins, and claims later moves once they pass the touch slop; onTouchEvent then shifts the
 * offset by each move's distance and starts an OverScroller fling on release. Both handlers share
 * dragging, activePointerId, lastTouchY and the velocity tracker, and the pointer id is only set
 * when interception sees the down. Fling steps run as a task reposted on each animation frame
 * until the scroller finishes.
 */
package app.behavior;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

import android.widget.OverScroller;

public abstract class TouchDragBehavior extends ViewOffsetBehavior {
    /**
     * True from a down inside a draggable view until up or cancel; onTouchEvent returns it, so
     * events are consumed only while it holds.
     */
    public boolean dragging;
    /**
     * The pointer whose moves drive the drag; it is set on down and changed when a secondary
     * pointer lifts.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public int lastTouchY;
    /**
     * Negative until the first intercepted event loads the system's scaled touch slop.
     */
    public int touchSlop = -1;
    public VelocityTracker velocityTracker;

    public TouchDragBehavior() {}

    public TouchDragBehavior(int i) {
        super(0);
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(coordinatorLayout.getContext()).getScaledTouchSlop();
        }
        // While dragging, a move is claimed once the finger has travelled more than the slop from
        // lastTouchY, for example 12 px with a slop of 8.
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
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A drag starts on a down inside a view that may be dragged.
            this.dragging = canDragView(view) && coordinatorLayout.isPointInChildBounds(view, x, y);
            if (this.dragging) {
                this.lastTouchY = y;
                this.activePointerId = motionEvent.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                // A fling still running is stopped, and the view is caught.
                if (this.scroller != null && !this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    return true;
                }
            }
        } else {
            // Events other than down feed the velocity tracker, so a later fling has a speed to
            // use.
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(motionEvent);
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        int i;
        int actionMasked = motionEvent.getActionMasked();
        boolean z = true;
        if (actionMasked != MotionEvent.ACTION_MOVE) {
            if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                if (actionMasked == MotionEvent.ACTION_UP) {
                    VelocityTracker velocityTracker = this.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(motionEvent);
                        // Velocity is in pixels per second; the fling runs between minus the
                        // drag-fling range and 0, so a 200 px range keeps it within [-200, 0].
                        this.velocityTracker.computeCurrentVelocity(1000);
                        float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                        fling(coordinatorLayout, view, -getScrollRangeForDragFling(view), 0, yVelocity);
                    }
                }
                // Up and cancel both end the drag and release the tracker, so the addMovement call
                // further down is skipped for them.
                this.dragging = false;
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                VelocityTracker velocityTracker3 = this.velocityTracker;
                if (velocityTracker3 != null) {
                    velocityTracker3.recycle();
                    this.velocityTracker = null;
                }
            } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                int actionIndex = motionEvent.getActionIndex();
                // The other of the first two pointers takes over the drag, with its y rounded to
                // the nearest pixel.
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
            // A finger moving up gives a positive dy, which scroll subtracts: with height 200 and
            // offset -50, an upward move of 30 gives -80, clamped to [-height, 0].
            int dy = this.lastTouchY - (int) motionEvent.getY(findPointerIndex);
            this.lastTouchY = (int) motionEvent.getY(findPointerIndex);
            scroll(coordinatorLayout, view, dy, getMaxDragOffset(view), 0);
        }
        VelocityTracker velocityTracker4 = this.velocityTracker;
        if (velocityTracker4 != null) {
            velocityTracker4.addMovement(motionEvent);
        }
        if (!this.dragging) {
            z = false;
        }
        return z;
    }

    /**
     * Created on the first fling and kept; a new down aborts it to catch the view.
     */
    public OverScroller scroller;
    /**
     * The frame-step task of the latest fling; fling removes it before starting another.
     */
    public Runnable flingRunnable;

    // The drag's own steps (HeaderBehavior's): which views may be dragged, how far, and how a
    // drag or a fling moves the view's top offset.
    public boolean canDragView(View view) {
        // This default allows no drag, so dragging stays false unless a subclass overrides it.
        return false;
    }

    public int getMaxDragOffset(View view) {
        return -view.getHeight();
    }

    public int getScrollRangeForDragFling(View view) {
        return view.getHeight();
    }

    /**
     * Moves the offset to newOffset clamped to [minOffset, maxOffset] and returns how much of the
     * change was consumed. Nothing moves while the current offset is outside the range.
     */
    public int setHeaderTopBottomOffset(CoordinatorLayout parent, View header, int newOffset, int minOffset, int maxOffset) {
        int curOffset = getTopAndBottomOffset();
        int consumed = 0;
        // A zero minOffset also blocks any move. Consumed is old minus new offset: moving from -50
        // to -80 consumes 30.
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (curOffset != newOffset) {
                setTopAndBottomOffset(newOffset);
                consumed = curOffset - newOffset;
            }
        }
        return consumed;
    }

    public final int scroll(CoordinatorLayout parent, View header, int dy, int minOffset, int maxOffset) {
        return setHeaderTopBottomOffset(parent, header, getTopAndBottomOffset() - dy, minOffset, maxOffset);
    }

    /**
     * Starts a fling of the offset within [minOffset, maxOffset], stepped on each animation frame.
     */
    public final boolean fling(CoordinatorLayout parent, View layout, int minOffset, int maxOffset, float velocityY) {
        // Only one fling runs at a time, because the previous frame task is removed first.
        if (this.flingRunnable != null) {
            layout.removeCallbacks(this.flingRunnable);
            this.flingRunnable = null;
        }
        if (this.scroller == null) {
            this.scroller = new OverScroller(layout.getContext());
        }
        // Starts from the current offset with no x motion; if the scroller has nothing to do, the
        // method returns false and posts nothing.
        this.scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(velocityY), 0, 0, minOffset, maxOffset);
        if (!this.scroller.computeScrollOffset()) {
            return false;
        }
        this.flingRunnable = new Runnable() {
            @Override
            public void run() {
                // Once the scroller finishes or is aborted this returns false and the task stops
                // reposting.
                if (scroller.computeScrollOffset()) {
                    setHeaderTopBottomOffset(parent, layout, scroller.getCurrY(), minOffset, maxOffset);
                    ViewCompat.postOnAnimation(layout, this);
                }
            }
        };
        ViewCompat.postOnAnimation(layout, this.flingRunnable);
        return true;
    }
}
