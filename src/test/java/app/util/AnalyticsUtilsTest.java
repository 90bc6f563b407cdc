/*
 * Checks AnalyticsUtils, a set of static helpers for null checks, RxJava queue draining,
 * tab-indicator geometry, screen measures, and Kotlin runtime and coroutine glue. Each test calls
 * the helpers directly with hand-built inputs. The Robolectric application supplies the Context
 * for the view and screen tests.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import io.reactivex.rxjava3.subscribers.TestSubscriber;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.Result;
import kotlinx.coroutines.CompletedExceptionally;
import net.lucode.hackware.magicindicator.MagicIndicator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import positions.TabPosition;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsUtilsTest {
  @Test public void nullParameterNamesTheCallingMethod() {
    try {
      AnalyticsUtils.checkParameterNotNull(null, "network");
      fail();
    } catch (NullPointerException e) {
      // The message names this test class and method, so the helper reads its caller from the
      // stack; the top stack frame is the caller as well, with the helper's own frames removed.
      assertEquals("Parameter specified as non-null is null: method app.util.AnalyticsUtilsTest."
          + "nullParameterNamesTheCallingMethod, parameter network", e.getMessage());
      assertEquals("nullParameterNamesTheCallingMethod", e.getStackTrace()[0].getMethodName());
    }
    try {
      AnalyticsUtils.checkNotNull(null, "context.applicationContext");
      fail();
    } catch (IllegalStateException e) {
      assertEquals("context.applicationContext must not be null", e.getMessage());
    }
  }

  @Test public void drainEmitsQueuedItemsThenCompletes() {
    TestSubscriber<Object> subscriber = new TestSubscriber<>();
    ArrayDeque<Object> queue = new ArrayDeque<>(Arrays.asList("a", "b"));
    // The sign bit is set together with a request count of 5; with that, the loop emits both
    // queued items, completes the subscriber and returns true.
    long requested = Long.MIN_VALUE | 5;
    boolean done = AnalyticsUtils.drainLoop(requested, subscriber, queue, new AtomicLong(requested), () -> false);
    assertTrue(done);
    subscriber.assertValues("a", "b").assertComplete();
  }

  @Test public void tabsOutsideTheListAreExtrapolated() {
    List<TabPosition> tabs = new ArrayList<>();
    // Four tabs, each 100 px wide, side by side: tab i spans i*100 to i*100+100.
    for (int i = 0; i < 4; i++) {
      TabPosition tab = new TabPosition();
      tab.left = i * 100;
      tab.right = i * 100 + 100;
      tabs.add(tab);
    }
    // Positions outside the list continue the row at 100 px per step. Index -2 is two steps left
    // of tab 0 (0 to 100), giving -200 to -100. Index 5 is two steps right of tab 3 (300 to 400),
    // giving 500 to 600.
    TabPosition before = AnalyticsUtils.extrapolateKeyframe(tabs, -2);
    assertEquals(-200, before.left);
    assertEquals(-100, before.right);
    TabPosition after = AnalyticsUtils.extrapolateKeyframe(tabs, 5);
    assertEquals(500, after.left);
    assertEquals(600, after.right);
    // An index inside the list returns the stored object itself, not a copy.
    assertSame(tabs.get(1), AnalyticsUtils.extrapolateKeyframe(tabs, 1));
  }

  @Test public void indicatorFollowsThePager() {
    Context context = RuntimeEnvironment.getApplication();
    ViewPager pager = new ViewPager(context);
    MagicIndicator indicator = new MagicIndicator(context);
    // The indicator is attached before the pager has an adapter, and it still follows page changes
    // made after the adapter is set.
    AnalyticsUtils.attachIndicator(indicator, pager);
    pager.setAdapter(new PagerAdapter() {
      @Override public int getCount() { return 3; }
      @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
      @Override public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(container.getContext());
        container.addView(view);
        return view;
      }
    });
    // false skips the scroll animation, so the new selection is reported at once.
    pager.setCurrentItem(2, false);
    assertEquals(2, indicator.selectedPosition);
  }

  @Test public void screenHelpers() {
    Context context = RuntimeEnvironment.getApplication();
    float density = context.getResources().getDisplayMetrics().density;
    // dpToPx rounds half up: at density 1.5, 10 dp gives 15 + 0.5, which casts to 15; at 1.55 it
    // gives 15.5 + 0.5 = 16.
    assertEquals((int) (10 * density + 0.5f), AnalyticsUtils.dpToPx(context, 10));
    assertTrue(AnalyticsUtils.getRealDisplaySize(context).x > 0);
    // Only the range is checked, since both sizes depend on the Robolectric display.
    assertTrue(AnalyticsUtils.getNavigationBarHeight(context) >= 0);
  }

  @Test public void kotlinRuntimeHelpers() {
    IOException cause = new IOException("boom");
    // A coroutine result that failed becomes a Result.Failure holding the same exception; any
    // other value comes back unchanged.
    Object failure = AnalyticsUtils.toResult(new CompletedExceptionally(cause, false));
    assertSame(cause, ((Result.Failure) failure).exception);
    assertEquals("x", AnalyticsUtils.toResult("x"));
    IOException closeError = new IOException("close");
    Closeable resource = () -> { throw closeError; };
    IllegalStateException primary = new IllegalStateException();
    // With a primary exception present, closeFinally does not throw the close error; it attaches
    // it to the primary as a suppressed exception.
    AnalyticsUtils.closeFinally(resource, primary);
    assertSame(closeError, primary.getSuppressed()[0]);
    try {
      AnalyticsUtils.throwUninitialized("name");
      fail();
    } catch (kotlin.UninitializedPropertyAccessException e) {
      assertEquals("lateinit property name has not been initialized", e.getMessage());
    }
  }

  @Test public void coroutineHelpers() {
    kotlinx.coroutines.JobImpl job = new kotlinx.coroutines.JobImpl(null);
    List<Throwable> causes = new ArrayList<>();
    // The handler receives the cancellation cause; cancelling with a null cause yields a
    // CancellationException.
    AnalyticsUtils.invokeOnCompletion(job, true, cause -> { causes.add((Throwable) cause); return kotlin.Unit.INSTANCE; }, 1);
    job.cancel(null);
    assertTrue(causes.get(0) instanceof java.util.concurrent.CancellationException);

    kotlin.coroutines.Continuation<Object> plain = new kotlin.coroutines.Continuation<Object>() {
      @Override public kotlin.coroutines.CoroutineContext getContext() { return kotlin.coroutines.EmptyCoroutineContext.INSTANCE; }
      @Override public void resumeWith(Object result) { }
    };
    // A plain continuation and one dispatched through Dispatchers.Unconfined get different resume
    // modes, 1 and 2.
    assertEquals(1, AnalyticsUtils.getCancellableContinuation(plain).resumeMode);
    kotlinx.coroutines.internal.DispatchedContinuation dispatched =
        new kotlinx.coroutines.internal.DispatchedContinuation(kotlinx.coroutines.Dispatchers.getUnconfined(), plain);
    assertEquals(2, AnalyticsUtils.getCancellableContinuation(dispatched).resumeMode);
  }

  @Test public void collectionHelpers() throws IOException {
    kotlinx.coroutines.internal.LockFreeLinkedListNode a = new kotlinx.coroutines.internal.LockFreeLinkedListNode();
    kotlinx.coroutines.internal.LockFreeLinkedListNode b = new kotlinx.coroutines.internal.LockFreeLinkedListNode();
    // With no current element the new one is returned as is; with one already present, both come
    // back as a list in order.
    assertSame(a, AnalyticsUtils.appendElement(null, a));
    assertEquals(Arrays.asList(a, b), AnalyticsUtils.appendElement(a, b));
    java.util.Map<String, List<String>> headers = new java.util.LinkedHashMap<>();
    headers.put("k", Arrays.asList("1", "2"));
    headers.put("empty", new ArrayList<>());
    List<String> pairs = new ArrayList<>();
    // Each header value becomes its own key=value pair, and a key with an empty list yields
    // nothing.
    AnalyticsUtils.forEachEntry(headers, (key, value) -> pairs.add(key + "=" + value));
    assertEquals(Arrays.asList("k=1", "k=2"), pairs);
    StringBuilder sb = new StringBuilder();
    // A char is appended as is, null as the text "null", and any other value through the given
    // transform.
    AnalyticsUtils.appendValue(sb, 'c', null);
    AnalyticsUtils.appendValue(sb, null, null);
    AnalyticsUtils.appendValue(sb, 5, x -> "<" + x + ">");
    assertEquals("cnull<5>", sb.toString());
  }
}
