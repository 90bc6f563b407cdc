/*
 * A Room insert statement whose SQL and binding both depend on kind. createQuery picks the INSERT
 * text, and bind fills its placeholders from an entity of the matching type. Kind 0 expects a
 * WorkDependency, kind 6 a WorkTag and any other kind a WallpaperBean; an entity of another type
 * makes the cast in bind throw.
 */
package app.work;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTag;

import com.dalreren.wallpapers.bean.WallpaperBean;

/**
 * Room insertion statement of a DAO; kind 7 inserts WallpaperBean rows (uid 0 gets a new key),
 * kind 6 WorkManager tag rows and kind 0 WorkManager dependency rows (both kept when present).
 */
public final class InsertionAdapter extends EntityInsertionAdapter<Object> {
    public final Object owner;
    public final int kind;

    public InsertionAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (kind) {
            case 0:
                // OR IGNORE skips a row that clashes with a constraint, so inserting the same
                // dependency twice leaves the first row and raises no error.
                return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
            case 6:
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            default:
                // nullif(?, 0) turns a uid of 0 into NULL, so the AUTOINCREMENT key assigns a new
                // value. Any other uid is stored as given, and OR ABORT fails the insert if that
                // uid already exists.
                return "INSERT OR ABORT INTO `WallpaperBean` (`uid`,`id`,`width`,`height`,`avgColor`,`authorId`,"
                        + "`authorName`,`authorUrl`,`type`,`source`,`bookmarkType`,`unlock`) "
                        + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0: {
                WorkDependency dependency = (WorkDependency) entity;
                bindText(statement, 1, dependency.workSpecId);
                bindText(statement, 2, dependency.prerequisiteId);
                break;
            }
            case 6: {
                WorkTag workTag = (WorkTag) entity;
                bindText(statement, 1, workTag.getTag());
                bindText(statement, 2, workTag.getWorkSpecId());
                break;
            }
            default: {
                // Placeholder positions follow the column order in the WallpaperBean query above,
                // so a column change must be made in both places.
                WallpaperBean bean = (WallpaperBean) entity;
                statement.bindLong(1, bean.getUid());
                bindText(statement, 2, bean.getId());
                statement.bindLong(3, bean.getWidth());
                statement.bindLong(4, bean.getHeight());
                bindText(statement, 5, bean.getAvgColor());
                bindText(statement, 6, bean.getAuthorId());
                bindText(statement, 7, bean.getAuthorName());
                bindText(statement, 8, bean.getAuthorUrl());
                bindText(statement, 9, bean.getType());
                bindText(statement, 10, bean.getSource());
                bindText(statement, 11, bean.getBookmarkType());
                statement.bindLong(12, bean.getUnlock());
                break;
            }
        }
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        // Null strings are bound as SQL NULL rather than passed to bindString.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
