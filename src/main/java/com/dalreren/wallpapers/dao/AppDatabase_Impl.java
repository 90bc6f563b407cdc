/*
 * Concrete AppDatabase that Room uses at runtime. It creates the open helper, the invalidation
 * tracker for the WallpaperBean table and one lazily made WallpaperDaoImpl. clearAllTables empties
 * that table and compacts the file, and onOpened stores the opened database and starts change
 * tracking before the builder's callbacks run. No auto migrations are declared.
 */
package com.dalreren.wallpapers.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.wallpaper.dao.WallpaperDao;
import app.wallpaper.dao.WallpaperDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile WallpaperDaoImpl wallpaperDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only WallpaperBean is tracked for changes.
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        return new InvalidationTracker(this,
                shadowTablesMap, viewTables,
                "WallpaperBean");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two strings are the schema hashes that RoomOpenHelper checks against those stored in
        // the opened file.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new AppDatabaseOpenDelegate(this, 1, 1), "d31a3530d80bead6cb43c960e2028020", "23a30fe03b58840bdc58a1cfe12865b5");
        SupportSQLiteOpenHelper.Configuration _configuration = new SupportSQLiteOpenHelper.Configuration(configuration.context, configuration.name, _openCallback, false, false);
        SupportSQLiteOpenHelper sqliteOpenHelper = configuration.sqliteOpenHelperFactory.create(_configuration);
        return sqliteOpenHelper;
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // Deletes every row but keeps the table. On failure the transaction is never marked
            // successful, so endTransaction rolls it back.
            db.execSQL("DELETE FROM `WallpaperBean`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs after the transaction ends, so the write-ahead log is flushed into the main
            // file before compaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by the open helper once the database file is open: keeps it and starts the
     * invalidation tracker, then runs the builder's callbacks.
     */
    final void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }


    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();
        // WallpaperDao is listed with an empty list, so it needs no type converters.
        typeConverters.put(WallpaperDao.class, Collections.emptyList());
        return typeConverters;
    }

    @Override
    public final WallpaperDao wallpaperDao() {
        // Follows the same double-checked pattern as AppDatabase.getInstance but locks on this
        // database, so each database hands out one WallpaperDaoImpl.
        if (wallpaperDao != null) {
            return wallpaperDao;
        } else {
            synchronized(this) {
                if(wallpaperDao == null) {
                    wallpaperDao = new WallpaperDaoImpl(this);
                }
                return wallpaperDao;
            }
        }
    }
}
