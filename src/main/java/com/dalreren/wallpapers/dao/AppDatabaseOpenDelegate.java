/*
 * Room calls this class to create, drop, validate and open the single WallpaperBean table. The
 * CREATE statement, the expected columns in onValidateSchema and InsertionAdapter's WallpaperBean
 * insert must list the same columns, or validation fails when the database opens.
 */
package com.dalreren.wallpapers.dao;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Creates, drops, opens and validates the schema of wallpaper.db: the one table WallpaperBean.
 */
public final class AppDatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    public final AppDatabase_Impl database;

    public AppDatabaseOpenDelegate(AppDatabase_Impl database, int version, int kind) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run without error on a database that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WallpaperBean` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`id` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `avgColor` TEXT, `authorId` TEXT, "
                + "`authorName` TEXT, `authorUrl` TEXT, `type` TEXT, `source` TEXT, `bookmarkType` TEXT, "
                + "`unlock` INTEGER NOT NULL)");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `WallpaperBean`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Forwarded so the database object learns that the connection is open.
        database.onOpened(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        Map<String, TableInfo.Column> columns = new HashMap<>();
        // uid is the only column at primary key position 1. notNull is true for uid, width, height
        // and unlock, matching the NOT NULL columns in createAllTables.
        columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String name : new String[]{"id", "avgColor", "authorId", "authorName", "authorUrl", "type", "source", "bookmarkType"}) {
            columns.put(name, new TableInfo.Column(name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        for (String name : new String[]{"width", "height", "unlock"}) {
            columns.put(name, new TableInfo.Column(name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // The empty sets mean no foreign keys and no indices are expected, so an index added to
        // the table would make this check fail.
        TableInfo expected = new TableInfo("WallpaperBean", columns, new HashSet<>(), new HashSet<>());
        TableInfo found = TableInfo.read(db, "WallpaperBean");
        if (!expected.equals(found)) {
            // A false result carries both table descriptions, so the mismatch can be read from the
            // message.
            return new RoomOpenHelper.ValidationResult(false,
                    "WallpaperBean(com.dalreren.wallpapers.bean.WallpaperBean).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
