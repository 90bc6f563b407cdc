/*
 * Declares the wallpaper table operations as reactive types: writes return Completable, and
 * lookups return a Single list of rows filtered by bookmark kind together with an id or a type.
 */
package app.wallpaper.dao;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import com.dalreren.wallpapers.bean.WallpaperBean;

import java.util.List;

public interface WallpaperDao {
  Completable insert(WallpaperBean... wallpaperBean);

  Completable delete(String id);

  Single<List<WallpaperBean>> findFavoriteById(String id);

  Single<List<WallpaperBean>> findFavoriteByWallpaperId(String id);

  Single<List<WallpaperBean>> findFavoriteByType(String type);

  Single<List<WallpaperBean>> findHistoryByType(String type);

  Completable replaceHistory(WallpaperBean history);
}
