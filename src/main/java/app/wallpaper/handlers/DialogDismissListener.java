/*
 * Closes a bottom-sheet dialog when its cancel button is clicked. Action 0 and every other value
 * end in the same dismiss call. The code only changes which activity class the branch refers to.
 */
package app.wallpaper.handlers;

import android.view.View;

import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 弹窗取消按钮
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int mAction;
    public final BottomSheetDialog mDialog;
    
    /**
     * Keeps only the dialog and the code and holds no other state, so one instance can be reused
     * for every click.
     */
    public DialogDismissListener(BottomSheetDialog dialog, int action) {
        mAction = action;
        mDialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        switch (mAction) {
            case 0:
                int i0 = LiveWallpaperActivity.DEFAULT_MODE;
                mDialog.dismiss();
                break;
            default:
                int i1 = StaticWallpaperActivity.DEFAULT_MODE;
                mDialog.dismiss();
                break;
        }
    }
}
