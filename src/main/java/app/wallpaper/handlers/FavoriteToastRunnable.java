/*
 * Rx Action that updates the favorite icon and shows a short toast once a favorite change
 * finishes; mode 0 means the wallpaper was removed from favorites, and any other value means it
 * was added.
 */
package app.wallpaper.handlers;

import android.widget.Toast;

import io.reactivex.rxjava3.functions.Action;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

public final class FavoriteToastRunnable implements Action {
    public final int mode;
    public final StaticWallpaperActivity activity;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Handle the removal of favorite
                activity.binding.favoriteImage.setImageResource(R.drawable.ic_not_favorited);
                Toast.makeText(activity, R.string.remove_for_favorite, Toast.LENGTH_SHORT).show();
                break;
            default:
                // Handle the addition to favorite
                activity.binding.favoriteImage.setImageResource(R.drawable.ic_favorited);
                Toast.makeText(activity, R.string.added_for_favorite, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The mode is fixed at construction, so adding and removing each need their own instance.
     */
    public FavoriteToastRunnable(StaticWallpaperActivity staticWallpaperActivity, int i) {
        this.mode = i;
        this.activity = staticWallpaperActivity;
    }
}
