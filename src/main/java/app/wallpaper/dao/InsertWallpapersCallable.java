package app.wallpaper.dao;

import androidx.room.RoomDatabase;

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
     * Inserts every bean as one unit between beginTransaction() and endTransaction(); setTransactionSuccessful()
     * is reached only when insert returns, and endTransaction() runs even if it throws.
     */
    @Override
    public Void call() {
        WallpaperDaoImpl wallpaperDaoImpl = this.dao;
        RoomDatabase __db = wallpaperDaoImpl.database;
        __db.beginTransaction();
        try {
            wallpaperDaoImpl.insertionAdapter.insert(this.wallpapers);
            __db.setTransactionSuccessful();
            return null;
        } finally {
            __db.endTransaction();
        }
    }
}
