/*
 * A queued runnable ordered by its scheduled time, with count breaking ties. disposed is volatile,
 * so a flag set on one thread is seen by the thread draining the queue.
 */
package glide.executor;

/** RxJava's package-private TrampolineScheduler.TimedRunnable: a queued task that can be disposed. */
public final class TrampolineTask implements Comparable<TrampolineTask> {
    public final Runnable run;
    public final long execTime;
    public final int count;
    public volatile boolean disposed;

    public TrampolineTask(Runnable run, long execTime, int count) {
        this.run = run;
        this.execTime = execTime;
        this.count = count;
    }

    @Override
    public int compareTo(TrampolineTask that) {
        // Long.compare avoids the overflow that subtracting two times could cause. Tasks with
        // equal execTime run in count order, for example 3 before 4.
        int result = Long.compare(execTime, that.execTime);
        return result == 0 ? Integer.compare(count, that.count) : result;
    }
}
