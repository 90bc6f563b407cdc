package app.wallpaper.dao;

import androidx.room.t_2;
import androidx.room.x_2;

import app.reactive.CompletionTask;
import app.rx.CallableSource;
import app.work.DeletionAdapter;
import app.work.InsertionAdapter;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;

public final class WallpaperDaoImpl implements WallpaperDao {

    public final t_2 database;

    public final InsertionAdapter insertionAdapter;

    public final DeletionAdapter deletionAdapter;

    /**
     * The DAO and both adapters share the one AppDatabase, so inserts, deletes and queries all go
     * through the same database object.
     */
    public WallpaperDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertionAdapter = new InsertionAdapter(this, appDatabase, 7);
        this.deletionAdapter = new DeletionAdapter(this, appDatabase, 1);
    }

    @Override
    public CompletionTask insert(WallpaperBean... wallpapers) {
        final WallpaperBean[] wallpaperBeanArr = wallpapers;
        return new io.reactivex.rxjava3.internal.operators.completable.c_2(0, new InsertWallpapersCallable(this, wallpaperBeanArr));
    }

    @Override
    public CompletionTask delete(String id) {
        final String str = id;
        return new io.reactivex.rxjava3.internal.operators.completable.c_2(0, new DeleteWallpaperCallable(this, str));
    }

    public io.reactivex.rxjava3.internal.operators.single.b_2 findFavoriteByType(String type) {
        // Only favorite rows match: bookmarkType is fixed in the SQL, and the type comes from the
        // single bound argument.
        x_2 zVar = x_2.w(1, "SELECT * FROM WallpaperBean WHERE bookmarkType = 'favorite' AND type = ?");
        zVar.q(1, type);
        return new io.reactivex.rxjava3.internal.operators.single.b_2(new CallableSource(new WallpaperQueryCallableB(this, zVar)));
    }

    public io.reactivex.rxjava3.internal.operators.single.b_2 findFavoriteById(String id) {
        x_2 zVar = x_2.w(1, "SELECT * FROM WallpaperBean WHERE bookmarkType = 'favorite' AND id = ?");
        // A null id goes to y(1) instead of q(), the same split the delete callable makes between
        // bindNull and bindString.
        if (id == null) {
            zVar.y(1);
        } else {
            zVar.q(1, id);
        }
        return new io.reactivex.rxjava3.internal.operators.single.b_2(new CallableSource(new WallpaperQueryCallableA(this, zVar)));
    }
}
