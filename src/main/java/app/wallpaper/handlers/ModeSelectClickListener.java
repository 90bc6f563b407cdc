/*
 * Click listener for one option in a mode-choice dialog: it closes the dialog and tells the
 * activity which option was chosen, mapping listener mode 0, 1 and anything else to onModeSelected
 * values 1, 2 and 3.
 */
package app.wallpaper.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

public final class ModeSelectClickListener implements View.OnClickListener {
    public final int mode;
    public final StaticWallpaperActivity activity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Handle mode 0 click
                int MODE_SCREEN = StaticWallpaperActivity.MODE_SCREEN;
                activity.getClass();
                // Dismissal comes first, so the dialog is already closed when onModeSelected runs.
                dialog.dismiss();
                activity.onModeSelected(1);
                break;
            case 1:
                // Handle mode 1 click
                int MODE_SCREEN2 = StaticWallpaperActivity.MODE_SCREEN;
                activity.getClass();
                dialog.dismiss();
                activity.onModeSelected(2);
                break;
            default:
                // Handle other cases
                int MODE_SCREEN3 = StaticWallpaperActivity.MODE_SCREEN;
                activity.getClass();
                dialog.dismiss();
                activity.onModeSelected(3);
                break;
        }
    }

    /**
     * The mode given here is shifted up by one when passed to onModeSelected, so 1 becomes 2.
     */
    public ModeSelectClickListener(StaticWallpaperActivity staticWallpaperActivity, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.activity = staticWallpaperActivity;
        this.dialog = alertDialog;
    }
}
