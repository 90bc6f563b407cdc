/*
 * Room database holding the WallpaperBean table, reached through one process-wide instance made by
 * getInstance and stored in wallpaper.db.
 */
package com.dalreren.wallpapers.dao;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.wallpaper.dao.WallpaperDao;
import app.utils.AndroidUtils;

public abstract class AppDatabase extends RoomDatabase {
    public abstract WallpaperDao wallpaperDao();

    public static volatile AppDatabase instance;

    /**
     * Uses double-checked locking: the volatile field skips the lock once it is set, and the
     * second null check keeps two racing threads from building two databases.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = (AppDatabase) AndroidUtils.databaseBuilder(context, AppDatabase.class, "wallpaper.db").build();
                }
            }
        }
        return instance;
    }
}
