package app.work;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Room shared delete statement of a DAO; kind 1 deletes WallpaperBean rows by id.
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
        switch (kind) {
            default:
                return "DELETE FROM WallpaperBean WHERE id = ?";
        }
    }
}
