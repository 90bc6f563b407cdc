package app.wallpaper.task;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

/**
 * Reports a download's progress into a LiveData on a 0..{@code complete} scale: below
 * {@code complete} while bytes arrive, {@code complete} once the file is there.
 */
public final class ProgressDownloadListener extends DownloadListener1 {
    public final MutableLiveData<Integer> progress;
    public final int complete;

    public ProgressDownloadListener(MutableLiveData<Integer> progress, int complete) {
        this.progress = progress;
        this.complete = complete;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        if (totalLength > 0) {
            progress.postValue((int) Math.min(complete - 1, currentOffset * complete / totalLength));
        }
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
            @NonNull Listener1Assist.Listener1Model model) {
        if (cause == EndCause.COMPLETED) {
            progress.postValue(complete);
        } else {
            Log.e("WallpaperDetail", "download " + task.getUrl() + " ended: " + cause, realCause);
        }
    }

    /**
     * Starts the download of url into file (reported at once when the file is already there) and
     * keeps the task in the shared task list.
     */
    public static void start(String url, java.io.File file, MutableLiveData<Integer> progress, int complete) {
        if (file.exists() && file.length() > 0) {
            progress.postValue(complete);
            return;
        }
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
