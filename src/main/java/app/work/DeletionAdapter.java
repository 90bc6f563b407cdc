/*
 * A reusable Room delete statement whose SQL is chosen by kind. The caller binds the row key to
 * the single placeholder and runs it.
 */
package app.work;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Room shared delete statement of a DAO; kind 1 deletes WallpaperBean rows by id, kind 0 the
 * WorkManager tags of a work spec.
 */
public final class DeletionAdapter extends SharedSQLiteStatement {
    public final Object owner;
    public final int kind;

    public DeletionAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Only kind 0 targets worktag; every other kind falls through to the WallpaperBean delete.
        switch (kind) {
            case 0:
                return "DELETE FROM worktag WHERE work_spec_id=?";
            default:
                return "DELETE FROM WallpaperBean WHERE id = ?";
        }
    }
}
