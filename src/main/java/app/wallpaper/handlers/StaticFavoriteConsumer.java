/*
 * Handles results of favourite database calls on the static-wallpaper screen, with the action code
 * choosing the role. Code 0 sets the heart icon from a query result. Code 1 deletes the favourite
 * row when the query found one and inserts the current wallpaper otherwise, with
 * FavoriteToastRunnable action 0 or 1 running on success. Code 2 and any higher value show the
 * removal or add error toast. Database writes run on the io scheduler, and their outcome is
 * observed on the main thread.
 */
package app.wallpaper.handlers;

import android.widget.Toast;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.dalreren.wallpapers.ui.activity.StaticWallpaperActivity;

import java.util.List;

import app.wallpaper.dao.WallpaperDao;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class StaticFavoriteConsumer implements Consumer {
    public final int action;
    public final StaticWallpaperActivity activity;
    
    public StaticFavoriteConsumer(StaticWallpaperActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    
    @Override
    public final void accept(Object listObject) {
        switch (action) {
            case 0:
                List list = (List) listObject;
                // A list with one or more rows shows the filled icon, and an empty list shows the
                // empty one.
                activity.binding.favoriteImage.setImageResource(!list.isEmpty() ? R.drawable.ic_favorited : R.drawable.ic_not_favorited);
                break;
            case 1:
                List bookmarks = (List) listObject;
                int i = StaticWallpaperActivity.DEFAULT_MODE;
                //如果不为空,说明已经被收藏了
                if (!bookmarks.isEmpty()) {
                    WallpaperDao wallpaperDao = AppDatabase.getInstance(activity).wallpaperDao();
                    Completable removal = wallpaperDao.delete(activity.wallpaper.getId())
                            .subscribeOn(Schedulers.io());
                    // onErrorComplete turns a failed delete into completion after the error toast,
                    // so the bare subscribe() receives no error.
                    removal.observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new FavoriteToastRunnable(activity, 0))
                            .doOnError(new StaticFavoriteConsumer(activity, 2)).onErrorComplete().subscribe();
                } else {
                    // 加入数据库
                    activity.wallpaper.setBookmarkType("favorite");
                    WallpaperDao wallpaperDao = AppDatabase.getInstance(activity).wallpaperDao();
                    // The shared wallpaper object itself is stored, carrying the bookmark type set
                    // just above.
                    WallpaperBean[] beans = {activity.wallpaper};
                    Completable insertion = wallpaperDao.insert(beans)
                            .subscribeOn(Schedulers.io());
                    insertion.observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new FavoriteToastRunnable(activity, 1))
                            .doOnError(new StaticFavoriteConsumer(activity, 3)).onErrorComplete().subscribe();
                }
                // Both the delete and the insert return at once and finish later; the icon and the
                // toasts are updated in the callbacks.
                break;
            case 2:
                Throwable error = (Throwable) listObject;
                int i2 = StaticWallpaperActivity.DEFAULT_MODE;
                // Duration 0 is Toast.LENGTH_SHORT. The throwable is not shown to the user.
                Toast.makeText(activity, R.string.remove_for_favorite_error, 0).show();
                break;
            default:
                Throwable addError = (Throwable) listObject;
                int i3 = StaticWallpaperActivity.DEFAULT_MODE;
                Toast.makeText(activity, R.string.added_for_favorite_error, 0).show();
                break;
        }
    }
}
