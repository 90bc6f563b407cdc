/*
 * One eagerly created instance holds the shared list. CopyOnWriteArrayList lets screens iterate
 * while others add or remove tasks, and each change copies the list.
 */
package manager;

import com.liulishuo.okdownload.DownloadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download tasks the wallpaper screens have started (shared by both screens).
 */
public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }
}
