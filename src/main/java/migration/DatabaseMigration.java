/*
 * Describes one schema step from startVersion to endVersion, and subclasses perform that step in
 * migrate on the given database.
 */
package migration;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public abstract class DatabaseMigration {
    public final int startVersion;
    public final int endVersion;

    public DatabaseMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(FrameworkSQLiteDatabase db);
}
