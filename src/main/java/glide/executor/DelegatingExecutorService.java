/*
 * Exposes a ThreadPoolExecutor only through the ExecutorService interface. Every ExecutorService
 * method, and toString, passes its arguments unchanged to that pool and returns the pool's result.
 * The wrapper keeps no per-call state of its own.
 */
package glide.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
    /**
     * TimeUnit converts 10 seconds into 10000 milliseconds.
     */
    public static final long keepAliveMillis = TimeUnit.SECONDS.toMillis(10);
    /**
     * Volatile, so a write made on one thread is seen by reads on any other thread without
     * locking.
     */
    public static volatile int instanceCount;
    /**
     * Set once in the constructor. Every call goes here, so shutting down the wrapper shuts down
     * the pool itself.
     */
    public final ExecutorService delegate;

    /**
     * The parameter is a ThreadPoolExecutor, but it is stored only as an ExecutorService.
     */
    public DelegatingExecutorService(ThreadPoolExecutor pool) {
        delegate = pool;
    }

    /**
     * Blocks until every task finishes, then returns their futures in the collection's iteration
     * order.
     */
    @Override
    public final List invokeAll(Collection tasks) throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    /**
     * Blocks until one task completes successfully and returns its result. If all tasks fail, it
     * throws ExecutionException.
     */
    @Override
    public final Object invokeAny(Collection tasks) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public final Future submit(Runnable r) {
        return delegate.submit(r);
    }

    @Override
    public final List invokeAll(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public final Object invokeAny(Collection tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public final Future submit(Runnable t, Object result) {
        return delegate.submit(t, result);
    }

    @Override
    public final Future submit(Callable task) {
        return delegate.submit(task);
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final void execute(Runnable command) {
        delegate.execute(command);
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    /**
     * Returns the tasks that were queued but never started.
     */
    @Override
    public final List shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
