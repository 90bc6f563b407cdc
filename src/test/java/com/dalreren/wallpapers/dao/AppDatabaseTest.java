/*
 * Checks the wallpaper store end to end: rows are written through the DAO of the shared
 * AppDatabase, read back by id, wallpaper id and type, deleted, and read again after the database
 * is closed and rebuilt from the same context. The static AppDatabase.instance is cleared before
 * the first getInstance and again after close, so each getInstance chain starts from a freshly
 * built database. The get and run helpers block on every Rx call, so each assertion sees the
 * finished write or read.
 */
package com.dalreren.wallpapers.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalreren.wallpapers.bean.WallpaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.wallpaper.dao.WallpaperDao;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * Builds a row with a null author and width 1080, so the round trip also shows that a null
     * text column and an int column come back unchanged.
     */
    private static WallpaperBean bean(String id, String type, String bookmarkType) {
        WallpaperBean bean = new WallpaperBean();
        bean.setId(id);
        bean.setType(type);
        bean.setBookmarkType(bookmarkType);
        bean.setAuthorName(null);
        bean.setWidth(1080);
        return bean;
    }

    /**
     * Runs the query on the io scheduler and blocks until its list arrives; run does the same for
     * writes that only complete.
     */
    private static List<WallpaperBean> get(Single<List<WallpaperBean>> single) {
        return single.subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void run(Completable completable) {
        completable.subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** Insert, find by id and by type, history by type, delete by id (null id deletes nothing), reopen. */
    @Test
    public void favouritesRoundTripSurvivesReopening() {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase.instance = null;
        AppDatabase db = AppDatabase.getInstance(context);
        assertSame(db, AppDatabase.getInstance(context));
        WallpaperDao dao = db.wallpaperDao();

        // Of the four rows, s1 and s2 are static favourites, l1 is a live favourite and h1 is
        // static history, which gives the counts 2 and 1 and the single history row checked below.
        run(dao.insert(bean("s1", "static", "favorite"), bean("s2", "static", "favorite"),
                bean("l1", "live", "favorite"), bean("h1", "static", "history")));

        List<WallpaperBean> found = get(dao.findFavoriteById("s1"));
        assertEquals(1, found.size());
        assertEquals("static", found.get(0).getType());
        assertEquals(1080, found.get(0).getWidth());
        assertEquals(null, found.get(0).getAuthorName());
        assertNotEquals(0, found.get(0).getUid());
        assertEquals(1, get(dao.findFavoriteByWallpaperId("l1")).size());
        assertEquals(2, get(dao.findFavoriteByType("static")).size());
        assertEquals(1, get(dao.findFavoriteByType("live")).size());
        assertEquals("h1", get(dao.findHistoryByType("static")).get(0).getId());
        assertTrue(get(dao.findFavoriteById("h1")).isEmpty());
        assertTrue(get(dao.findFavoriteById(null)).isEmpty());

        // Deleting with a null id leaves both static favourites; deleting s1 then leaves only s2.
        run(dao.delete(null));
        assertEquals(2, get(dao.findFavoriteByType("static")).size());
        run(dao.delete("s1"));
        assertTrue(get(dao.findFavoriteById("s1")).isEmpty());

        db.close();
        AppDatabase.instance = null;
        AppDatabase reopened = AppDatabase.getInstance(context);
        assertNotEquals(db, reopened);
        assertEquals("s2", get(reopened.wallpaperDao().findFavoriteByType("static")).get(0).getId());
        // After reopening only s2 is left, so adding s3 brings the static favourites back to 2.
        run(reopened.wallpaperDao().insert(bean("s3", "static", "favorite")));
        assertEquals(2, get(reopened.wallpaperDao().findFavoriteByType("static")).size());
    }
}
