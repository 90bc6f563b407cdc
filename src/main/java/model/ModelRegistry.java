/*
 * Finds a download task's state by its id. A single slot, current, is checked first, and the
 * sparse map is searched only when that slot does not match.
 */
package model;

import android.util.SparseArray;

import com.liulishuo.okdownload.DownloadTask;

/**
 * okdownload's ListenerModelHandler: the first task's state in current, the others by id in
 * models; factory makes new states.
 */
public class ModelRegistry {
    public volatile TaskModel current;
    public final SparseArray<TaskModel> models = new SparseArray<>();
    public final ModelFactory factory;

    public ModelRegistry(ModelFactory factory) {
        this.factory = factory;
    }

    /** The state of the task, or null when it was never started or has ended. */
    public TaskModel get(DownloadTask task) {
        int id = task.getId();
        TaskModel model = null;
        // Only the read of current is locked. The map look-up below runs outside the lock.
        synchronized (this) {
            // The slot is used only when its id matches. For example, task 7 with current holding
            // task 3 falls through to models, and get returns null when neither holds it.
            if (current != null && current.id == id) {
                model = current;
            }
        }
        if (model == null) {
            model = models.get(id);
        }
        return model;
    }
}
