/*
 * Drives favorite mode for AutoWallpaperWorker. loadNextWallpaper queries the static favorites on
 * the io scheduler and hands them to an AutoWallpaperConsumer of type 0, and accept moves the
 * stored favorite index on by one. The favorite path is taken only while the category setting is
 * static_favorite; otherwise the worker loads normally.
 */
package app.wallpaper.auto;

import io.reactivex.rxjava3.functions.Consumer;
import app.wallpaper.dao.WallpaperDaoImpl;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.dalreren.wallpapers.service.AutoWallpaperWorker;

import java.util.List;

import app.permission.ActivityUtils;

public final class FavoriteModeConsumer implements Consumer {
    public final AutoWallpaperWorker worker;

    public FavoriteModeConsumer(AutoWallpaperWorker worker) {
        this.worker = worker;
    }


    public final void loadNextWallpaper(androidx.concurrent.futures.CallbackToFutureAdapter.Completer futures) {
        AutoWallpaperWorker autoWorker = this.worker;
        // The one-off work tag always loads normally. A stopped worker in favorite mode takes
        // neither path, so the completer is left untouched.
        if (ActivityUtils.getString("key_auto_wallpaper_category_id", "static_home").equals("static_favorite") && !autoWorker.workTag.equals("OnceAutoChangeWallpaper")) {
            if (!autoWorker.stopped) {
                io.reactivex.rxjava3.core.Single single = ((WallpaperDaoImpl) AppDatabase.getInstance(com.blankj.utilcode.util.Utils.getApp()).wallpaperDao()).findFavoriteByType("static")
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                AutoWallpaperConsumer wallpaperConsumer = new AutoWallpaperConsumer(autoWorker, 0, futures);
                single.doOnSuccess(wallpaperConsumer).subscribe();
            }
        } else {
            autoWorker.loadWallpaper(futures);
        }
    }
    @Override
    public final void accept(Object o) {

        List favorites = (List)o;
        // Advance the favorite index, wrapping around at the end of the list
        if (ActivityUtils.getString("key_auto_wallpaper_category_id", "static_home").equals("static_favorite") && favorites != null && favorites.size() >= 2) {
            int nextIndex = ActivityUtils.getPreferences().getInt("key_favorite_mode_index", 0);
            ++nextIndex;
            // E.g. a stored 2 with 3 favorites becomes 3, which reaches the size, so it wraps to
            // 0.
            if (nextIndex >= favorites.size()) {
                nextIndex = 0;
            }
            ActivityUtils.getPreferences().edit().putInt("key_favorite_mode_index", nextIndex).apply();
        }

    }
}
