package glide.executor;

import android.os.StrictMode;
import android.util.Log;

import androidx.navigation.k_2;

import com.liulishuo.okdownload.core.cause.EndCause;

import io.reactivex.rxjava3.internal.schedulers.r_2;
import io.reactivex.rxjava3.internal.schedulers.s_2;

import java.util.Collection;

import kotlin.Result;

import kotlinx.coroutines.f_2;
import kotlinx.coroutines.g_2;

import app.work.CoroutineUtils;
import download.DownloadTask;
import completion.CompletionListener;
import waiting.Waiter;
import launch.CoroutineLauncher;

/**
 * One Runnable type whose work depends on kind. The two constructors differ only in argument
 * order, so callers must pass target and payload in the order their constructor expects.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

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

                // The policy is set on the worker thread itself, before the task runs, so any
                // network call from this thread ends the process.
                if (factory.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }

                try {
                    ((Runnable) payload).run();
                } catch (Throwable t) {
                    // 25 swallows the throwable, 26 logs it, any other policy rethrows it
                    switch (((k_2)factory.policy).a) {
                        case 25:
                            return;
                        case 26:
                            // Level 6 is Log.ERROR. The throwable is written only when the tag is
                            // loggable at that level.
                            if (Log.isLoggable("GlideExecutor", 6)) {
                                Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                            }
                            return;
                        default:
                            throw new RuntimeException("Request threw uncaught throwable", t);
                    }
                }
            }
            return;
            case 1: {
                // Every task in the collection is reported as CANCELED with no exception. An empty
                // collection notifies nobody.
                for (DownloadTask t: (Collection<DownloadTask>) payload) {
                    t.listener.onTaskEnd(t, EndCause.CANCELED, null);
                }
                return;
            }
            case 2: {
                ((DownloadTask) payload).listener.onTaskStart(((DownloadTask) payload));
                return;
            }
            case 3: {
                CompletionListener listener = (CompletionListener) target;
                try {
                    ((Runnable) payload).run();
                } finally {
                    // Runs in finally, so completion is signalled even when the task throws. The
                    // throwable still propagates afterwards.
                    listener.onComplete();
                }
                return;
            }
            case 4: {
                ((r_2)payload).getClass();
                ((s_2)target).getClass();
                throw null;
            }
            case 5: {
                ((g_2)(f_2) payload).u((kotlinx.coroutines.android.d_2) target);
                return;
            }
            case 6: {
                kotlinx.coroutines.selects.c_2 select = (kotlinx.coroutines.selects.c_2) payload;
                // The coroutine starts only when y() returns true. Otherwise this runnable does
                // nothing.
                if (select.y()) {
                    CoroutineLauncher.startCoroutine((Waiter) target, select);
                }
                return;
            }
            default: {
                // Every kind not listed above resumes the intercepted continuation with a failure
                // wrapping target, so target must be an Exception.
                CoroutineUtils.intercepted((kotlin.coroutines.d_2) payload).resumeWith(Result.constructor_impl(kotlin.c_2.b((Exception) target)));
                return;
            }
        }
    }
}
