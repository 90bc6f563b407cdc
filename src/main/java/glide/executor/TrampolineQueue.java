/*
 * The PriorityBlockingQueue orders tasks by TrampolineTask.compareTo, earliest execTime first, and
 * allows concurrent offer and poll.
 */
package glide.executor;

import java.util.concurrent.PriorityBlockingQueue;

/** The task queue of RxJava's package-private TrampolineScheduler.TrampolineWorker. */
public final class TrampolineQueue {
    public final PriorityBlockingQueue<TrampolineTask> queue = new PriorityBlockingQueue<>();
}
