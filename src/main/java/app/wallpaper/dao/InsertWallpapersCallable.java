package app.wallpaper.dao;

import androidx.room.t_2;

import com.dalreren.wallpapers.bean.WallpaperBean;

import java.util.concurrent.Callable;

public final class InsertWallpapersCallable implements Callable<Void> {
  public final WallpaperBean[] wallpapers;
  public final WallpaperDaoImpl dao;

    public InsertWallpapersCallable(WallpaperDaoImpl wallpaperDaoImpl, WallpaperBean[] wallpaperBeanArr) {
        this.dao = wallpaperDaoImpl;
        this.wallpapers = wallpaperBeanArr;
    }

    /**
     * Inserts every bean as one unit between c() and k(); n() is reached only when insert returns,
     * and k() runs even if it throws.
     */
    @Override
    public Void call() {
        WallpaperDaoImpl wallpaperDaoImpl = this.dao;
        t_2 __db2 = wallpaperDaoImpl.database;
        t_2 __db = wallpaperDaoImpl.database;
        __db2.c();
        try {
            wallpaperDaoImpl.insertionAdapter.insert(this.wallpapers);
            __db.n();
            return null;
        } finally {
            __db.k();
        }
    }
}
