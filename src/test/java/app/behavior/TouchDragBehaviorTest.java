/*
 * Tests two CoordinatorLayout behaviors on a 400x200 header inside a 400x800 parent under
 * Robolectric. The first behavior stores a vertical offset and applies it when the parent lays
 * out. The second moves the header with vertical touch moves and flings it on release. Each test
 * attaches its behavior through the header's layout params, then lays the parent out, then drives
 * it.
 */
package app.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TouchDragBehaviorTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own activity, parent
     * and header.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CoordinatorLayout parent = new CoordinatorLayout(activity);
    private final View header = new View(activity);

    /**
     * Call this only once per test: the header is added to the parent here, and adding a view that
     * already has a parent throws.
     */
    private void attach(CoordinatorLayout.Behavior<View> behavior) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(400, 200);
        params.setBehavior(behavior);
        parent.addView(header, params);
        activity.setContentView(parent);
    }

    /**
     * Exact specs fix the parent at 400x800, so the header's top is 0 plus whatever offset the
     * behavior applies.
     */
    private void layout() {
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
    }

    /**
     * Down time is 0 and x is fixed at 10, so only y and the event time change; the release
     * velocity depends on those two values.
     */
    private static MotionEvent event(int action, float y, long time) {
        return MotionEvent.obtain(0, time, action, 10, y, 0);
    }

    @Test
    public void offsetIsAppliedOnLayoutAndKeptAcrossLayouts() {
        ViewOffsetBehavior behavior = new ViewOffsetBehavior() {
        };
        attach(behavior);
        // The offset is set before the first layout, so it has to be held until layout applies it
        // and then cleared, as the pendingOffset check shows.
        behavior.setTopAndBottomOffset(30);
        layout();
        assertEquals(30, header.getTop());
        // A second layout must not lose or reapply the offset.
        layout();
        assertEquals(30, header.getTop());
        assertEquals(0, behavior.pendingOffset);
    }

    @Test
    public void headerFollowsVerticalDragPastTouchSlop() {
        TouchDragBehavior behavior = new TouchDragBehavior() {
            @Override
            public boolean canDragView(View view) {
                return true;
            }
        };
        attach(behavior);
        layout();

        // DOWN is not intercepted, but with canDragView forced true it already starts a drag.
        assertFalse(behavior.onInterceptTouchEvent(parent, header, event(MotionEvent.ACTION_DOWN, 100, 0)));
        assertTrue(behavior.dragging);
        // 100 to 60 is a 40px move, past the touch slop, so the move is intercepted.
        assertTrue(behavior.onInterceptTouchEvent(parent, header, event(MotionEvent.ACTION_MOVE, 60, 10)));
        // The header moves by the full 40px from 60 to 20 and ends at top -40. The intercepted
        // move does not shift it.
        assertTrue(behavior.onTouchEvent(parent, header, event(MotionEvent.ACTION_MOVE, 20, 20)));
        assertEquals(-40, header.getTop());
        assertEquals(-40, behavior.getTopAndBottomOffset());

        behavior.onTouchEvent(parent, header, event(MotionEvent.ACTION_MOVE, 10, 30));
        // lifting while moving up flings the header further up, at most to its full height
        behavior.onTouchEvent(parent, header, event(MotionEvent.ACTION_UP, 0, 40));
        // Release ends the drag and drops the velocity tracker.
        assertFalse(behavior.dragging);
        assertNull(behavior.velocityTracker);
        // Two seconds on the main looper let the fling finish; -200 is minus the header's full
        // height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(-200, header.getTop());
    }
}
