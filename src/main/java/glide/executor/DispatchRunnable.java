/*
 * Packs one deferred action into a Runnable; kind chooses how target and payload are cast and
 * used. Kind 0 runs a pool task on a NamedThreadFactory thread, optionally under a strict network
 * policy, and handles any throwable by the factory's policy. Kinds 1 and 2 report download tasks
 * to their listeners as cancelled or started, and kind 3 runs a task and then notifies a
 * completion listener. Kind 4 disposes a trampoline task, and kinds 5, 6 and the default resume or
 * start coroutines.
 */
package glide.executor;

import android.os.StrictMode;
import android.util.Log;

import kotlin.Unit;

import com.liulishuo.okdownload.core.cause.EndCause;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.Collection;

import kotlin.Result;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import com.liulishuo.okdownload.DownloadTask;
import completion.CompletionListener;
import kotlin.ResultKt;
import kotlinx.coroutines.intrinsics.CancellableKt;
import kotlinx.coroutines.selects.SelectBuilderImpl;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Sets the same three fields as the other constructor but takes payload first. The kind given
     * here still decides every cast in run().
     */
    public DispatchRunnable(Object payload, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NamedThreadFactory factory = (NamedThreadFactory) target;

                // The policy is set on the pool thread itself, before the task runs. Any network
                // access on that thread then ends the process through penaltyDeath.
                if (factory.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }

                // Only throwables from the wrapped task are caught. The strict-mode setup above
                // sits outside the try.
                try {
                    ((Runnable) payload).run();
                } catch (Throwable t) {
                    // 25 swallows the throwable, 26 logs it, any other policy rethrows it
                    switch (((ThrowablePolicy)factory.policy).code) {
                        case 25:
                            return;
                        case 26:
                            if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                                Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                            }
                            return;
                        default:
                            // Wrapping the throwable lets it escape run() and reach the thread's
                            // uncaught-exception handling.
                            throw new RuntimeException("Request threw uncaught throwable", t);
                    }
                }
            }
            return;
            case 1: {
                // Each task gets taskEnd with CANCELED and a null exception. An empty collection
                // notifies nobody.
                for (DownloadTask t: (Collection<DownloadTask>) payload) {
                    t.getListener().taskEnd(t, EndCause.CANCELED, null);
                }
                return;
            }
            // The same DownloadTask serves both as the listener's owner and as the argument to
            // taskStart.
            case 2: {
                ((DownloadTask) payload).getListener().taskStart(((DownloadTask) payload));
                return;
            }
            case 3: {
                CompletionListener listener = (CompletionListener) target;
                try {
                    ((Runnable) payload).run();
                } finally {
                    // Because this is in finally, onComplete runs even when the task throws, and
                    // the throwable still propagates afterwards.
                    listener.onComplete();
                }
                return;
            }
            case 4: {
                ((TrampolineTask)payload).getClass();
                ((TrampolineQueue)target).getClass();
                // RxJava's TrampolineWorker.AppendToQueueTask: the task is disposed and leaves the
                // worker's queue.
                ((TrampolineTask) payload).disposed = true;
                ((TrampolineQueue) target).queue.remove(payload);
                return;
            }
            // resumeUndispatched continues the coroutine with Unit on the current thread instead
            // of posting it through the dispatcher.
            case 5: {
                ((CancellableContinuation) payload).resumeUndispatched((CoroutineDispatcher) target, Unit.INSTANCE);
                return;
            }
            case 6: {
                SelectBuilderImpl select = (SelectBuilderImpl) payload;
                // The coroutine starts only when trySelect() returns true. Otherwise this runnable does
                // nothing.
                if (select.trySelect()) {
                    CancellableKt.startCoroutineCancellable((Function1) target, select);
                }
                return;
            }
            default: {
                // Every kind outside 0 to 6 lands here, with target as the exception. The
                // intercepted continuation resumes with a failure Result, so the suspended caller
                // sees that exception thrown.
                IntrinsicsKt.intercepted((Continuation) payload).resumeWith(ResultKt.createFailure((Exception) target));
                return;
            }
        }
    }
}
