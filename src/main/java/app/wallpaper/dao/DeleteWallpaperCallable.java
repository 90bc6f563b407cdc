package app.wallpaper.dao;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.work.DeletionAdapter;

import java.util.concurrent.Callable;

public final class DeleteWallpaperCallable implements Callable<Void> {
  public final String id;
  public final WallpaperDaoImpl dao;

    public DeleteWallpaperCallable(WallpaperDaoImpl wallpaperDaoImpl, String str) {
        this.dao = wallpaperDaoImpl;
        this.id = str;
    }

    @Override
    public Void call() {
        DeletionAdapter deletionAdapter = this.dao.deletionAdapter;
        WallpaperDaoImpl wallpaperDaoImpl = this.dao;
        SupportSQLiteStatement __stmt = wallpaperDaoImpl.deletionAdapter.acquire();
        String id = this.id;
        // A null id is bound as NULL rather than being passed to bindString.
        if (id == null) {
            __stmt.bindNull(1);
        } else {
            __stmt.bindString(1, id);
        }
        RoomDatabase __db = wallpaperDaoImpl.database;
        // The delete runs inside a transaction that is marked successful only after a completed
        // delete, and the finally block ends it before releasing the statement.
        __db.beginTransaction();
        try {
            __stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
        } finally {
            __db.endTransaction();
            deletionAdapter.release(__stmt);
        }
    }
}
