package app.wallpaper.dao;

import app.reactive.CompletionTask;

import com.dalreren.wallpapers.bean.WallpaperBean;

/**
 * Write access to stored wallpapers; delete matches by id, and the id may be null.
 */
public interface WallpaperDao {
  CompletionTask insert(WallpaperBean... wallpaperBean);

  CompletionTask delete(String id);
}
