package app.wallpaper.handlers;

import android.widget.Toast;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;

import java.util.List;

import app.wallpaper.dao.WallpaperDao;
import functions.ResultConsumer;
import io.reactivex.rxjava3.internal.operators.completable.d_2;
import io.reactivex.rxjava3.schedulers.e_2;
import threading.ThreadSchedulers;

/**
 * Action 0 sets the icon from a query, 1 toggles the favorite, and 2 and 3 report delete or insert
 * errors. Actions 0 and 1 expect a List, the others a Throwable.
 */
public final class LiveWallpaperFavoriteConsumer implements ResultConsumer {
    public final int mAction;
    public final LiveWallpaperActivity mActivity;
    
    public LiveWallpaperFavoriteConsumer(LiveWallpaperActivity activity, int action) {
        mAction = action;
        mActivity = activity;
    }
    
    @Override
    public final void accept(Object object) {
        switch (mAction) {
            case 0:
                List bookmarks = (List) object;
                // An empty result means the wallpaper is not a favorite.
                mActivity.binding.favoriteImage.setImageResource(!bookmarks.isEmpty() ? R.drawable.ic_favorited : R.drawable.ic_not_favorited);
                break;
            case 1:
                List favoriteList = (List) object;
                int i1 = LiveWallpaperActivity.DEFAULT_MODE;
                // A non-empty result means the wallpaper is already saved, so it is deleted by id.
                // Runnable action 0 shows the removed state; consumer action 2 shows the error.
                if (!favoriteList.isEmpty()) {
                    WallpaperDao wallpaperDao = AppDatabase.getInstance(mActivity).wallpaperDao();
                    d_2 removal = wallpaperDao.delete(mActivity.wallpaper.getId())
                            .f(e_2.a);
                    new d_2(removal, ThreadSchedulers.mainThread(), 0)
                            .a(new LiveWallpaperFavoriteRunnable(mActivity, 0))
                            .b(new LiveWallpaperFavoriteConsumer(mActivity, 2)).d();
                    // Leaving here skips the insert path below.
                    break;
                }
                // The type is set on the shared wallpaper object before the insert and stays set
                // even if the insert fails.
                mActivity.wallpaper.setBookmarkType("favorite");
                WallpaperDao wallpaperDao2 = AppDatabase.getInstance(mActivity).wallpaperDao();
                WallpaperBean[] beans = {mActivity.wallpaper};
                d_2 insertion = wallpaperDao2.insert(beans)
                        .f(e_2.a);
                new d_2(insertion, ThreadSchedulers.mainThread(), 0)
                        .a(new LiveWallpaperFavoriteRunnable(mActivity, 1))
                        .b(new LiveWallpaperFavoriteConsumer(mActivity, 3)).d();
                break;
            case 2:
                Throwable throwable = (Throwable) object;
                int i = LiveWallpaperActivity.DEFAULT_MODE;
                Toast.makeText(mActivity, R.string.remove_for_favorite_error, 0).show();
                break;
            default:
                Throwable throwable2 = (Throwable) object;
                int i2 = LiveWallpaperActivity.DEFAULT_MODE;
                Toast.makeText(mActivity, R.string.added_for_favorite_error, 0).show();
                break;
        }
    }
}
