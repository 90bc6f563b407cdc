/*
 * Closes a bottom-sheet dialog and starts a rewarded ad on the host activity when a dialog button
 * is clicked. The action code picks the host type. Code 0 casts the host to LiveWallpaperActivity
 * and gives LoadError the code 4. Any other value casts it to StaticWallpaperActivity with code 5.
 * The host must really be of the chosen type, or the cast throws ClassCastException.
 */
package app.wallpaper.handlers;

import android.view.View;

import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import callback.LoadError;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogActionListener implements View.OnClickListener {
    public final int mAction;
    /**
     * Passed unchanged into the LoadError callback, together with the host activity.
     */
    public final int mPosition;
    public final BaseWallpaperActivity mHost;
    public final BottomSheetDialog mDialog;
    
    public DialogActionListener(BaseWallpaperActivity host, BottomSheetDialog dialog, int position, int action) {
        mAction = action;
        mHost = host;
        mDialog = dialog;
        mPosition = position;
    }
    
    @Override
    public final void onClick(View v) {
        switch (mAction) {
            case 0:
                final LiveWallpaperActivity liveActivity = ((LiveWallpaperActivity) mHost);
                int i0 = LiveWallpaperActivity.DEFAULT_MODE;
                // The sheet is dismissed before the ad is requested, so it is already gone when
                // the ad appears.
                mDialog.dismiss();
                liveActivity.rewardAd.showAd(liveActivity, new LoadError(mPosition, 4, liveActivity));
                break;
            default:
                final StaticWallpaperActivity staticActivity = ((StaticWallpaperActivity) mHost);
                int i1 = StaticWallpaperActivity.DEFAULT_MODE;
                mDialog.dismiss();
                staticActivity.rewardAd.showAd(staticActivity, new LoadError(mPosition, 5, staticActivity));
                break;
        }
    }
}
