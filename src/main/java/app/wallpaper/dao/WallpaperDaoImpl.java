/*
 * Backs the wallpaper DAO with a Room database. Writes become Completables that run a callable or
 * a transaction only when subscribed. Each lookup acquires a pooled query, binds its argument
 * immediately and wraps a cursor-reading callable in a Single. The insertion and deletion adapters
 * are built once here, and the callables reach them and the database through this object's public
 * fields.
 */
package app.wallpaper.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.rx.CallableSource;
import app.work.DeletionAdapter;
import app.work.InsertionAdapter;

import com.dalreren.wallpapers.bean.WallpaperBean;
import com.dalreren.wallpapers.dao.AppDatabase;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public final class WallpaperDaoImpl implements WallpaperDao {

    public final RoomDatabase database;

    public final InsertionAdapter insertionAdapter;

    public final DeletionAdapter deletionAdapter;

    /**
     * The callables read database and the two adapters from this object, so these fields must be
     * set before any operation is built.
     */
    public WallpaperDaoImpl(AppDatabase appDatabase) {
        this.database = appDatabase;
        this.insertionAdapter = new InsertionAdapter(this, appDatabase, 7);
        this.deletionAdapter = new DeletionAdapter(this, appDatabase, 1);
    }

    @Override
    public Completable insert(WallpaperBean... wallpapers) {
        final WallpaperBean[] wallpaperBeanArr = wallpapers;
        return Completable.fromCallable(new InsertWallpapersCallable(this, wallpaperBeanArr));
    }

    @Override
    public Completable delete(String id) {
        final String str = id;
        return Completable.fromCallable(new DeleteWallpaperCallable(this, str));
    }

    @Override
    public Single<List<WallpaperBean>> findFavoriteByType(String type) {
        // type is passed to bindString with no null branch, unlike the id in findFavoriteById.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM WallpaperBean WHERE bookmarkType = 'favorite' AND type = ?", 1);
        query.bindString(1, type);
        return Single.create(new CallableSource<>(new WallpaperQueryCallableB(this, query)));
    }

    @Override
    public Single<List<WallpaperBean>> findFavoriteById(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM WallpaperBean WHERE bookmarkType = 'favorite' AND id = ?", 1);
        // A null id goes to bindNull instead of bindString, the same split the delete callable makes between
        // bindNull and bindString.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        return Single.create(new CallableSource<>(new WallpaperQueryCallableA(this, query)));
    }

    @Override
    public Single<List<WallpaperBean>> findFavoriteByWallpaperId(String id) {
        // Runs the same query as findFavoriteById and matches the wallpaper id against the id
        // column.
        return findFavoriteById(id);
    }

    @Override
    public Single<List<WallpaperBean>> findHistoryByType(String type) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM WallpaperBean WHERE bookmarkType = 'history' AND type = ?", 1);
        query.bindString(1, type);
        return Single.create(new CallableSource<>(new WallpaperQueryCallableC(this, query)));
    }

    /** Inserts the history row in place of any earlier history row of the same id (one per wallpaper). */
    @Override
    public Completable replaceHistory(WallpaperBean history) {
        // fromAction defers the work until subscription, and runInTransaction commits the delete
        // and the insert together, so a failing insert leaves the earlier history row in place.
        return Completable.fromAction(() -> database.runInTransaction(() -> {
            // The delete matches only rows carrying the history bookmark constant, so a favorite
            // row with the same id is kept.
            database.getOpenHelper().getWritableDatabase().delete("WallpaperBean", "bookmarkType = ? AND id = ?",
                    new Object[]{WallpaperBean.BOOKMARK_TYPE_HISTORY, history.getId()});
            insertionAdapter.insert(history);
        }));
    }
}
