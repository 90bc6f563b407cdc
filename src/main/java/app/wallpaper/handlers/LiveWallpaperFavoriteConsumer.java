/*
 * Handles results of favourite database calls on the live-wallpaper screen, with the action code
 * choosing the role. Code 0 sets the heart icon from a query result. Code 1 toggles the favourite:
 * it deletes the row when the query found one and inserts the current wallpaper otherwise. Code 2
 * and any higher value show the removal or add error toast. Deletes and inserts run on the io
 * scheduler and report back on the main thread, either to LiveWallpaperFavoriteRunnable or to a
 * new instance of this class carrying an error code.
 */
package app.wallpaper.handlers;

import android.widget.Toast;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.dalreren.wallpapers.ui.activity.LiveWallpaperActivity;

import java.util.List;

import app.wallpaper.dao.WallpaperDao;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class LiveWallpaperFavoriteConsumer implements Consumer {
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
                // Any non-empty list counts as favourited, so duplicate rows still show the filled
                // icon, and an empty list shows the empty one.
                mActivity.binding.favoriteImage.setImageResource(!bookmarks.isEmpty() ? R.drawable.ic_favorited : R.drawable.ic_not_favorited);
                break;
            case 1:
                List favoriteList = (List) object;
                int i1 = LiveWallpaperActivity.DEFAULT_MODE;
                // A non-empty list means the wallpaper is already stored as a favourite, so the
                // tap removes it. The break inside this block keeps the insert below from running
                // as well.
                if (!favoriteList.isEmpty()) {
                    WallpaperDao wallpaperDao = AppDatabase.getInstance(mActivity).wallpaperDao();
                    Completable removal = wallpaperDao.delete(mActivity.wallpaper.getId())
                            .subscribeOn(Schedulers.io());
                    removal.observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new LiveWallpaperFavoriteRunnable(mActivity, 0))
                            .doOnError(new LiveWallpaperFavoriteConsumer(mActivity, 2)).onErrorComplete().subscribe();
                    break;
                }
                // The bookmark type is set on the activity's shared wallpaper object before the
                // insert, so the stored row is marked as a favourite.
                mActivity.wallpaper.setBookmarkType("favorite");
                WallpaperDao wallpaperDao2 = AppDatabase.getInstance(mActivity).wallpaperDao();
                WallpaperBean[] beans = {mActivity.wallpaper};
                Completable insertion = wallpaperDao2.insert(beans)
                        .subscribeOn(Schedulers.io());
                insertion.observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new LiveWallpaperFavoriteRunnable(mActivity, 1))
                        .doOnError(new LiveWallpaperFavoriteConsumer(mActivity, 3)).onErrorComplete().subscribe();
                break;
            case 2:
                Throwable throwable = (Throwable) object;
                int i = LiveWallpaperActivity.DEFAULT_MODE;
                // Duration 0 is Toast.LENGTH_SHORT. The throwable is only used to select this
                // branch and is not shown to the user.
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
