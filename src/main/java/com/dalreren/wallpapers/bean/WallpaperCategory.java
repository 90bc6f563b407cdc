/*
 * Serializable holder for a category's id and title. It has a no-argument constructor and setters,
 * so it can also be filled field by field.
 */
package com.dalreren.wallpapers.bean;

import java.io.Serializable;

/**
 * One category of the host's category lists (data/static_wallpaper_list.json,
 * data/live_wallpaper_list.json): its id names the folder of its pages, its title is the tab text.
 */
public class WallpaperCategory implements Serializable {
    private String id;
    private String title;

    public WallpaperCategory() {
    }

    public WallpaperCategory(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
