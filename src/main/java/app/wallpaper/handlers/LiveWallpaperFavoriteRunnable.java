/*
 * Runs on the main thread after a favourite delete or insert finishes on the live-wallpaper
 * screen, then switches the heart icon and shows a short confirmation toast. Action 0 follows a
 * removal and shows the empty icon. Any other value follows an insert and shows the filled icon.
 */
package app.wallpaper.handlers;

import android.widget.Toast;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;

import io.reactivex.rxjava3.functions.Action;

public final class LiveWallpaperFavoriteRunnable implements Action {
    public final int mAction;
    public final LiveWallpaperActivity mActivity;
    
    public LiveWallpaperFavoriteRunnable(LiveWallpaperActivity activity, int action) {
        mAction = action;
        mActivity = activity;
    }
    
    @Override
    public final void run() {
        switch (mAction) {
            case 0:
                mActivity.binding.favoriteImage.setImageResource(R.drawable.ic_not_favorited);
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(mActivity, R.string.remove_for_favorite, 0).show();
                break;
            default:
                mActivity.binding.favoriteImage.setImageResource(R.drawable.ic_favorited);
                Toast.makeText(mActivity, R.string.added_for_favorite, 0).show();
                break;
        }
    }
}
