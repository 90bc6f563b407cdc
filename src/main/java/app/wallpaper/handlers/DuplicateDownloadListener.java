/*
 * A click handler that starts a WallpaperSaveTask on ThreadUtils' I/O pool for the given screen
 * and file name, with kind choosing the save mode passed to the task.
 */
package app.wallpaper.handlers;

import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * "Save again" in the file-exists dialog: saves under the new name. Kind 1 is the live wallpaper
 * screen (video, save mode 0), any other kind the static one (image, save mode 1).
 */
public final class DuplicateDownloadListener implements View.OnClickListener {
    public final int kind;
    public final BaseWallpaperActivity activity;
    public final String fileName;

    public DuplicateDownloadListener(int kind, BaseWallpaperActivity activity, String fileName) {
        this.kind = kind;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        // Only kind 1 passes mode 0, and every other kind passes 1; the click returns at once
        // while the save runs in the background.
        switch (kind) {
            case 1:
                ThreadUtils.executeByIo(new WallpaperSaveTask(activity, fileName, 0));
                break;
            default:
                ThreadUtils.executeByIo(new WallpaperSaveTask(activity, fileName, 1));
                break;
        }
    }
}
