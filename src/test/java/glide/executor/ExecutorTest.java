/*
 * Covers Glide's executor pieces, the named thread factory and the delegating pool, then the kinds
 * of DispatchRunnable. Those kinds cancel or start okdownload tasks, call a completion listener
 * after a task, drop a trampoline task and resume Kotlin coroutines. Each DispatchRunnable is run
 * directly on the test thread, so its effects can be checked right after run.
 */
package glide.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.selects.SelectBuilderImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExecutorTest {
  /** Glide's pool: named threads running tasks through the throwable policy, behind a plain wrapper. */
  @Test public void namedThreadsInWrappedPool() throws Exception {
    // Threads are named glide-source-thread-N, with N counting up from 0 for each new thread.
    NamedThreadFactory factory = new NamedThreadFactory(Executors.defaultThreadFactory(), "source", false);
    DelegatingExecutorService pool = new DelegatingExecutorService(new ThreadPoolExecutor(1, 1, 0,
        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), factory));
    // The pool's single worker was the first thread made, so it has index 0.
    assertEquals("glide-source-thread-0", pool.submit(() -> Thread.currentThread().getName()).get());
    Thread failing = factory.newThread(() -> { throw new IllegalStateException("x"); });
    // Made after the worker, so this thread has index 1.
    assertEquals("glide-source-thread-1", failing.getName());
    // run is called, not start, so the throwable is handled on the test thread, and the test only
    // goes on if nothing escapes.
    failing.run(); // policy 26 logs the throwable instead of rethrowing
    pool.shutdown();
    assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
  }

  /** Kinds 1-4: cancel downloads, start a download, signal completion after a task, drop a queued task. */
  @Test public void dispatchKinds() {
    OkDownloadProvider.context = RuntimeEnvironment.getApplication();
    List<String> calls = new ArrayList<>();
    DownloadListener listener = new DownloadListener2() {
      @Override public void taskStart(DownloadTask task) { calls.add("start " + task.getFilename()); }
      @Override public void taskEnd(DownloadTask task, EndCause cause, Exception e) { calls.add(cause + " " + task.getFilename()); }
    };
    DownloadTask a = task("a.jpg", listener), b = task("b.jpg", listener);
    // Kind 2 starts the single task, which records "start a.jpg".
    new DispatchRunnable(null, 2, a).run();
    // Kind 1 cancels every task in the list, including b, which never started, so both report
    // CANCELED.
    new DispatchRunnable(null, 1, Arrays.asList(a, b)).run();
    assertEquals(Arrays.asList("start a.jpg", "CANCELED a.jpg", "CANCELED b.jpg"), calls);

    int[] done = {0};
    try {
      // Kind 3 runs the task and still calls the completion listener when the task throws; the
      // exception itself still reaches the caller.
      new DispatchRunnable((completion.CompletionListener) () -> done[0]++, 3, (Runnable) () -> { throw new RuntimeException(); }).run();
    } catch (RuntimeException expected) { }
    assertEquals(1, done[0]);

    // The task is queued first, so that kind 4 can be seen both marking it disposed and removing
    // it.
    TrampolineQueue worker = new TrampolineQueue();
    TrampolineTask queued = new TrampolineTask(() -> { }, 0, 1);
    worker.queue.add(queued);
    new DispatchRunnable(worker, 4, queued).run();
    assertTrue(queued.disposed);
    assertFalse(worker.queue.contains(queued));
  }

  /** Coroutine kinds: resume a delayed continuation, fire a select timeout, resume with a failure. */
  @Test public void dispatchCoroutineKinds() {
    List<Object> results = new ArrayList<>();
    Continuation<Object> sink = new Continuation<Object>() {
      @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
      @Override public void resumeWith(Object result) { results.add(result); }
    };
    CancellableContinuationImpl<Object> delayed = new CancellableContinuationImpl<>(sink, 1);
    // getResult after initCancellability leaves the continuation suspended, so kind 5 has
    // something to resume.
    delayed.initCancellability();
    delayed.getResult(); // suspended, as delay() leaves it
    // The unconfined dispatcher resumes in place, so Unit reaches the sink before run returns.
    new DispatchRunnable(Dispatchers.getUnconfined(), 5, delayed).run();
    assertEquals(kotlin.Unit.INSTANCE, results.get(0));

    SelectBuilderImpl<Object> select = new SelectBuilderImpl<>(sink);
    kotlin.jvm.functions.Function1<Object, Object> onTimeout = continuation -> "timeout";
    // The first kind 6 run selects the timeout clause, and the select's result becomes what
    // onTimeout returns.
    new DispatchRunnable(onTimeout, 6, select).run();
    assertEquals("timeout", select.getResult());
    new DispatchRunnable(onTimeout, 6, select).run(); // already selected: nothing more

    IllegalStateException failure = new IllegalStateException("call failed");
    new DispatchRunnable(failure, 7, sink).run();
    // Kind 7 resumes the sink with a failure that wraps the given exception, so it is the second
    // result recorded.
    assertEquals(failure, ((Result.Failure) results.get(1)).exception);
  }

  /**
   * The listener is set on each task, so events from cancelling and starting reach the test's
   * list.
   */
  private static DownloadTask task(String name, DownloadListener listener) {
    DownloadTask task = new DownloadTask.Builder("http://127.0.0.1/" + name,
        RuntimeEnvironment.getApplication().getCacheDir()).setFilename(name).build();
    task.replaceListener(listener);
    return task;
  }
}
