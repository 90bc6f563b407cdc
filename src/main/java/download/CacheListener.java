/*
 * Serves as one base for several roles, each keeping its state in the single data field and
 * casting it on use: a bounded object pool (a Queue), a download tracker (a Holder whose value is
 * a ModelRegistry and whose callback is the listener to notify), a keyframe list, a Glide file
 * opener, or a text matcher. The download callbacks look up a TaskModel by task id in the
 * registry, update its flags and byte count, then call overridable hooks such as onStart and
 * onProgressUpdate on the holder's callback. Most methods of a role other than the one data was
 * built for fail with a ClassCastException.
 */
package download;

import com.bumptech.glide.load.model.FileLoader;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

import app.animation.Keyframe;
import app.animation.keyframe.AnimatableValue;
import common.Holder;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import model.ModelFactory;
import model.ModelRegistry;
import model.TaskModel;
import model.TaskState;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import util.Chars;

public abstract class CacheListener implements AnimatableValue, ModelLoaderFactory, DownloadListener {
    /**
     * Role tag: 5 selects the download-tracker setup in the int constructor, and 2 makes toString
     * print the keyframe values.
     */
    public int kind;
    public final Object data;
    /**
     * Takes data as given, so the caller must pass the type the chosen role casts it to.
     */
    public CacheListener(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * Reuses a pooled item when there is one; on an empty pool it calls createPoolItem, which
     * returns null unless overridden.
     */
    public final Poolable obtain() {
        Poolable result = (Poolable) ((Queue) data).poll();
        if (result == null) {
            result = createPoolItem();
        }
        return result;
    }
    public Poolable createPoolItem() {
        return null;
    }
    /**
     * Caps the pool at 20 items; once 20 are queued, further recycled objects are simply dropped.
     */
    public final void recycle(Poolable object) {
        Queue pool = (Queue) data;
        if (pool.size() < 20) {
            pool.offer(object);
        }
    }

    @Override
    public final void taskStart(DownloadTask task) {
        CacheListener listener;
        Holder holder = (Holder) data;
        ModelRegistry registry = (ModelRegistry) holder.value;
        ModelFactory factory = registry.factory;
        int taskId = task.getId();
        ((Holder) factory).getClass();
        TaskModel info = new TaskModel(taskId);

        // The first active task takes registry.current, and any task starting while that slot is
        // filled goes into the models map by id; the lock stops two tasks from both claiming the
        // slot.
        synchronized (registry) {
            if (registry.current == null) {
                registry.current = info;
            } else {
                registry.models.put(task.getId(), info);
            }
        }

        // After the kind 5 or Holder constructors the callback is this object, so the hook runs on
        // its own override.
        if ((listener = (CacheListener) holder.callback) != null) {
            listener.onConnectReady();
        }
    }

    public void onConnectReady() {
    }


    @Override
    public final void downloadFromBeginning(DownloadTask task, BreakpointInfo info,
                          ResumeFailedCause cause) {
        ModelRegistry registry = (ModelRegistry) ((Holder) data).value;
        CacheListener listener;

        // Tasks that taskStart never registered are ignored.
        TaskModel cache = (TaskModel) registry.get(task);
        if (cache == null) {
            return;
        }

        cache.setInfo(info);

        // onResumeReady fires only when the model was already marked started, not on the first
        // fresh start.
        if (cache.started) {
            listener = (CacheListener) ((Holder) data).callback;
            if (listener != null) {
                listener.onResumeReady();
            }
        }

        // Resets the flags for a fresh download, so the next connectEnd counts as the first
        // connection.
        cache.started = true;
        cache.resumed = false;
        cache.firstConnect = true;
    }

    public void onResumeReady() {
    }


    @Override
    public final void taskEnd(DownloadTask task, EndCause cause,
                          Exception e) {
        final ModelRegistry registry = (ModelRegistry) ((Holder) data).value;
        CacheListener listener;
        TaskState cache;
        BreakpointInfo info = task.getInfo();
        final int id = task.getId();

        // Removes the task from whichever slot holds it, freeing current for the next task; ending
        // task 7 while current holds task 3 removes only the map entry for 7.
        synchronized (registry) {
            if (registry.current != null && registry.current.id == id) {
                cache = registry.current;
                registry.current = null;
            } else {
                cache = (TaskState) registry.models.get(id);
                registry.models.remove(id);
            }
        }

        // A task ending unregistered still gets a fresh TaskModel, carrying the task's breakpoint
        // info when there is some.
        if (cache == null) {
            ModelFactory factory = registry.factory;
            ((Holder) factory).getClass();
            TaskModel created = new TaskModel(id);

            cache = created;
            if (null != info) {
                created.setInfo(info);
            }
        }

        // onFinish is called whether or not a tracked model was found.
        if ((listener = (CacheListener) ((Holder) data).callback) != null) {
            listener.onFinish(cause, e);
        }
    }

    public void onFinish(EndCause cause, Exception e) {
    }


    @Override
    public final void connectEnd(DownloadTask task, int blockCount,
                               int contentLength, Map headerFields) {
        final ModelRegistry registry = (ModelRegistry) ((Holder) data).value;

        task.getInfo();
        TaskModel cache = (TaskModel) registry.get(task);
        CacheListener listener;
        if (cache == null) {
            return;
        }

        // firstConnect stays true on fresh downloads and is cleared only at the first connection
        // of a resumed one.
        if (cache.resumed && cache.firstConnect) {
            cache.firstConnect = false;
        }
        listener = (CacheListener) ((Holder) data).callback;
        // onStart is raised on every connectEnd of a tracked task, not only the first.
        if (listener != null) {
            cache.offset.get();
            listener.onStart();
        }
    }

    public void onStart() {
    }

    @Override
    public final void connectStart(DownloadTask task, int responseCode,
                        Map headerFields) {

    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory registry) {
        // Requires data to be a FileLoader.FileOpener; the registry argument is not consulted.
        return new FileLoader((FileLoader.FileOpener) data);
    }

    @Override
    public final void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        // Same lookup as downloadFromBeginning, but marks the model resumed and raises no hook.
        TaskModel cache = (TaskModel) ((ModelRegistry) ((Holder) data).value).get(task);
        if (cache == null) {
            return;
        }
        cache.setInfo(info);
        cache.started = true;
        cache.resumed = true;
        cache.firstConnect = true;
    }

    @Override
    public final void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {

    }

    @Override
    public final void connectTrialStart(DownloadTask task, Map requestFields) {
    }

    @Override
    public final void connectTrialEnd(DownloadTask task, int responseCode,
                                      Map responseFields) {

    }


    @Override
    public final void fetchProgress(DownloadTask task,
                           int currentOffset, long increaseBytes) {
        final ModelRegistry registry = (ModelRegistry) ((Holder) data).value;
        TaskModel cache;
        CacheListener listener1;
        task.getInfo();
        cache = (TaskModel) registry.get(task);

        if (cache == null) {
            return;
        }

        AtomicLong totalOffset = cache.offset;
        // Sums bytes from all blocks into one atomic counter so that concurrent reports are not
        // lost; reports of 512 and 1024 bytes leave it at 1536.
        totalOffset.addAndGet(increaseBytes);

        if ((listener1 = (CacheListener) ((Holder) data).callback) != null) {
            listener1.onProgressUpdate(totalOffset.get(), cache.totalLength);
        }
    }

    public void onProgressUpdate(long current, long total) {
    }

    @Override
    public final void fetchStart(DownloadTask task, int blockIndex, long increaseBytes) {
    }


    public CacheListener(int kind) {
        this.kind = kind;
        // Every kind but 5 becomes a pool, with the ArrayDeque sized for the 20-item cap in
        // recycle; kind 5 builds its own Holder and becomes its callback.
        if (kind != 5) {
            char[] digits = Chars.TABLE;
            this.data = new ArrayDeque(20);
            return;
        }
        Holder holder = new Holder(15);
        this.data = holder;
        holder.callback = this;
    }

    /**
     * Replaces whatever callback the shared Holder held with this listener.
     */
    public CacheListener(Holder holder) {
        this.kind = 5;
        this.data = holder;
        holder.callback = this;
    }

    @Override
    public final List getKeyframes() {
        return (List) data;
    }

    @Override
    public final boolean isSingleKeyframe() {
        // An empty list, or one keyframe reported static, counts as a single keyframe; one
        // non-static keyframe does not.
        return ((List) data).isEmpty() || (((List) data).size() == 1 && ((Keyframe) ((List) data).get(0)).isStatic());
    }


    public boolean isResumable() {
        return false;
    }

    // The merged roles' own hooks above and below have bodies here, so that each subclass overrides
    // only those of its role (Glide's ModelLoaderFactory.teardown has nothing to release).
    @Override
    public app.anim.BaseKeyframeAnimation createAnimation() {
        return null;
    }

    @Override
    public void teardown() {
    }

    public final boolean matches(CharSequence charSequence, int startIndex) {
        // Rejects null text, a negative start and a start past the end, where length minus start
        // goes negative; a start equal to the length is allowed.
        if (charSequence == null || startIndex < 0 || charSequence.length() - startIndex < 0) {
            throw new IllegalArgumentException();
        }
        TextMatcher matchHandler = (TextMatcher) data;
        boolean returnCode;
        if (matchHandler == null) {
            return isResumable();
        } else {
            // Maps the matcher's 0 to a match, 1 to no match, and any other value to isResumable,
            // which is false unless overridden.
            switch (matchHandler.check(charSequence, startIndex)) {
                case 0:
                    returnCode = true;
                    break;
                case 1:
                    returnCode = false;
                    break;
                default:
                    returnCode = isResumable();
                    break;
            }
        }
        return returnCode;
    }

    @Override
    public final String toString() {
        // Only kind 2 prints its list, as values=[...], giving an empty string for an empty list;
        // other kinds use Object.toString.
        switch (this.kind) {
            case 2:
                StringBuilder sb = new StringBuilder();
                List list = (List) data;
                if (!list.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(list.toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
