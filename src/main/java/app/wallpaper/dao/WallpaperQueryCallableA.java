/*
 * Runs a bound Room query and maps every cursor row to a new WallpaperBean by reading twelve
 * columns by name. findFavoriteById and findFavoriteByWallpaperId create this callable with the
 * query they have already bound. Each call closes its cursor whether mapping succeeds or throws,
 * while the query object stays alive until finalize. Calling call again runs the same bound query
 * again.
 */
package app.wallpaper.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dalreren.wallpapers.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WallpaperQueryCallableA implements Callable<List<WallpaperBean>> {
    public final RoomSQLiteQuery query;

    public WallpaperQueryCallableA(WallpaperDaoImpl wallpaperDaoImpl, RoomSQLiteQuery zVar) {
        this.dao = wallpaperDaoImpl;
        this.query =
                zVar;
    }

    /**
     * Provides the database that the query runs against.
     */
    public final WallpaperDaoImpl dao;

    @Override
    public List<WallpaperBean> call() {
        // false tells DBUtil not to copy the cursor into memory, and the null cancellation signal
        // means this read cannot be cancelled from here.
        Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Column indexes are looked up once, before the loop; getColumnIndexOrThrow throws
            // when a name is missing, so a schema lacking any of these columns fails before any
            // row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "width");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "height");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "avgColor");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "authorId");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "authorName");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "authorUrl");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "source");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "bookmarkType");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "unlock");
            // The list is sized from the row count, so an empty result yields an empty list rather
            // than null.
            ArrayList<WallpaperBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                WallpaperBean item = new WallpaperBean();
                // uid, width, height and unlock are read as plain ints, while every text column
                // first checks isNull so a SQL NULL becomes a Java null.
                item.setUid(query.getInt(columnIndexOrThrow));
                item.setId(query.isNull(columnIndexOrThrow2) ? null
                        : query.getString(columnIndexOrThrow2));
                item.setWidth(query.getInt(columnIndexOrThrow3));
                item.setHeight(query.getInt(columnIndexOrThrow4));
                item.setAvgColor(query.isNull(columnIndexOrThrow5) ? null
                        : query.getString(columnIndexOrThrow5));
                item.setAuthorId(query.isNull(columnIndexOrThrow6) ? null
                        : query.getString(columnIndexOrThrow6));
                item.setAuthorName(query.isNull(columnIndexOrThrow7) ? null
                        : query.getString(columnIndexOrThrow7));
                item.setAuthorUrl(query.isNull(columnIndexOrThrow8) ? null
                        : query.getString(columnIndexOrThrow8));
                item.setType(query.isNull(columnIndexOrThrow9) ? null
                        : query.getString(columnIndexOrThrow9));
                item.setSource(query.isNull(columnIndexOrThrow10) ? null
                        : query.getString(columnIndexOrThrow10));
                item.setBookmarkType(query.isNull(columnIndexOrThrow11) ? null
                        : query.getString(columnIndexOrThrow11));
                item.setUnlock(query.getInt(columnIndexOrThrow12));
                arrayList.add(item);
            }
            return arrayList;
        } finally {
            // Closing in finally frees the cursor even when a column lookup or a setter throws.
            query.close();
        }
    }

    /**
     * release() on the query runs only when this object is finalized, never at the end of call.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
