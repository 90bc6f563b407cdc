/*
 * Live wallpaper service that gives the system a new VideoWallpaperEngine on every onCreateEngine
 * call, passing this service for both arguments.
 */
package com.dalreren.wallpapers.service;

import android.service.wallpaper.WallpaperService;

import app.wallpaper.auto.VideoWallpaperEngine;

/**
 * The live wallpaper: each wallpaper (and each preview the system picker shows) gets its own engine
 * playing the video stored under "video_info_json".
 */
public class VideoWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new VideoWallpaperEngine(this, this);
    }
}
