package app.wallpaper.dao;

import androidx.room.t_2;

import app.sqlite.SqlStatement;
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
        SqlStatement __stmt = wallpaperDaoImpl.deletionAdapter.a();
        String id = this.id;
        // A null id is bound as NULL rather than being passed to bindString.
        if (id == null) {
            __stmt.bindNull(1);
        } else {
            __stmt.bindString(1, id);
        }
        t_2 __db2 = wallpaperDaoImpl.database;
        t_2 __db = wallpaperDaoImpl.database;
        // The delete runs between c() and k(); n() follows only a completed delete, and the
        // finally block runs k() before passing the statement to d().
        __db2.c();
        try {
            __stmt.executeUpdateDelete();
            __db.n();
            return null;
        } finally {
            __db.k();
            deletionAdapter.d(__stmt);
        }
    }
}
