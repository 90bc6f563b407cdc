/*
 * Stores and reads tags attached to work specs through Room. insert wraps a single insertion in
 * its own transaction, insertTags calls it once per tag, and getTags returns the distinct tags of
 * one work spec.
 */
package app.work;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.work.impl.model.WorkTag;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Set;

public final class WorkTagDao implements WorkTagStore {
    public final RoomDatabase __db;
    public final InsertionAdapter __insertionAdapterOfWorkTag;
    public final DeletionAdapter __preparedStmtOfDeleteByWorkSpecId;

    public WorkTagDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfWorkTag = new InsertionAdapter(this, database, 6);
        this.__preparedStmtOfDeleteByWorkSpecId = new DeletionAdapter(this, database, 0);
    }

    @Override
    public void insert(WorkTag workTag) {
        // The assertion has to come before beginTransaction. If setTransactionSuccessful is not
        // reached, endTransaction rolls the insert back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfWorkTag.insert(workTag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public final ArrayList getTags(String workSpecId) {
        // DISTINCT collapses duplicate tag rows. A null id is bound as SQL NULL and matches no
        // rows, so the result is then empty.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }
        __db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(__db, statement, false, null);
        ArrayList tags;
        try {
            tags = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                tags.add(query.isNull(0) ? null : query.getString(0));
            }
            return tags;
        } finally {
            query.close();
            statement.release();
        }
    }

    /**
     * Each tag gets its own transaction, so a failure part way through keeps the tags already
     * inserted; tags are inserted in the set's iteration order.
     */
    public final void insertTags(String workSpecId, Set<String> tags) {
        Intrinsics.checkNotNullParameter(tags, "tags");
        for (String tag : tags) {
            insert(new WorkTag(tag, workSpecId));
        }
    }
}
