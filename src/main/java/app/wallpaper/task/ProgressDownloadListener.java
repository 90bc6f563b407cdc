/*
 * Turns okdownload callbacks for one task into progress values posted to a LiveData. The
 * breakpoint callback seeds the byte count and total length, and each fetchProgress adds the new
 * bytes and posts a scaled value. taskEnd posts the full value only when the download completed.
 * start skips the download when a non-empty file already exists; otherwise it builds the task,
 * records it in TaskManager's task list and enqueues a new listener.
 */
package app.wallpaper.task;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

/**
 * Reports a download's progress into a LiveData on a 0..{@code complete} scale: below
 * {@code complete} while bytes arrive, {@code complete} once the file is there. It keeps its own
 * byte count, so it needs no per-task state from okdownload.
 */
public final class ProgressDownloadListener extends DownloadListener2 {
    public final MutableLiveData<Integer> progress;
    public final int complete;
    /**
     * Bytes received so far, seeded from the breakpoint so a resumed download continues from its
     * stored offset.
     */
    private long offset;
    private long total;

    public ProgressDownloadListener(MutableLiveData<Integer> progress, int complete) {
        this.progress = progress;
        this.complete = complete;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
    }

    @Override
    public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
            @NonNull ResumeFailedCause cause) {
        // A fresh start and a resume are handled alike: both read the current offset and total
        // length from the BreakpointInfo.
        downloadFromBreakpoint(task, info);
    }

    @Override
    public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
        offset = info.getTotalOffset();
        total = info.getTotalLength();
    }

    @Override
    public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
        offset += increaseBytes;
        // An unknown length of 0 posts nothing, which also keeps the division below from dividing
        // by zero.
        if (total > 0) {
            // Capped at complete - 1 so that only taskEnd reports completion. With complete 10000,
            // an offset of 1,000,000 out of 2,000,000 gives 5000. The product is computed as a
            // long before dividing. postValue may be called from any thread.
            progress.postValue((int) Math.min(complete - 1, offset * complete / total));
        }
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            progress.postValue(complete);
        } else {
            // Any other end, such as an error or a cancel, leaves the last posted value in place.
            Log.e("WallpaperDetail", "download " + task.getUrl() + " ended: " + cause, realCause);
        }
    }

    /**
     * Starts the download of url into file (reported at once when the file is already there) and
     * keeps the task in the shared task list.
     */
    public static void start(String url, java.io.File file, MutableLiveData<Integer> progress, int complete) {
        // A non-empty file counts as finished and nothing is downloaded; an empty file is
        // downloaded again.
        if (file.exists() && file.length() > 0) {
            progress.postValue(complete);
            return;
        }
        // setMinIntervalMillisCallbackProcess(100) limits progress callbacks to one every 100 ms.
        DownloadTask task = new DownloadTask.Builder(url, file.getParentFile())
                .setFilename(file.getName())
                .setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(false)
                .setPreAllocateLength(false)
                .build();
        manager.TaskManager.getInstance().tasks.add(task);
        task.enqueue(new ProgressDownloadListener(progress, complete));
    }
}
