/*
 * Inflates the live wallpaper layout and looks up each view by id once, so the screen reaches its
 * views through fields. Every lookup must succeed; a missing id stops construction with a
 * NullPointerException that names the resource.
 */
package com.dalreren.biuwallpapers.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalreren.biuwallpapers.R;
import com.king.view.circleprogressview.CircleProgressView;

/**
 * View binding of layout activity_live_wallpaper (written by hand; no binding generator here), with
 * the field names the live wallpaper screen and its handlers use.
 */
public final class ActivityLiveWallpaperBinding implements ViewBinding {
    public final RelativeLayout root;
    public final ImageView previewImage;
    public final View btnBack;
    public final View btnShare;
    public final View btnDownload;
    public final View btnWallpaper;
    public final View btnFavorite;
    public final TextureView textureView;
    public final TextView tvAuthorSource;
    public final TextView tvAuthorName;
    public final ImageView tvAuthorPicture;
    public final ImageView favoriteImage;
    public final CircleProgressView downloadProgress;
    public final View loadingView;
    public final View controlLayout;
    public final View menuLayout;
    public final View actionLayout;

    private ActivityLiveWallpaperBinding(RelativeLayout root) {
        this.root = root;
        // Some field names differ from their ids: favoriteImage is iv_favorite, downloadProgress
        // is loading_progress, menuLayout is layout_top_toolbar and actionLayout is layout_bottom.
        previewImage = find(R.id.photo_preview);
        btnBack = find(R.id.btn_back);
        btnShare = find(R.id.btn_share);
        btnDownload = find(R.id.btn_download);
        btnWallpaper = find(R.id.btn_wallpaper);
        btnFavorite = find(R.id.btn_favorite);
        textureView = find(R.id.texture_view);
        tvAuthorSource = find(R.id.tv_author_source);
        tvAuthorName = find(R.id.tv_author_name);
        tvAuthorPicture = find(R.id.tv_author_picture);
        favoriteImage = find(R.id.iv_favorite);
        downloadProgress = find(R.id.loading_progress);
        loadingView = find(R.id.layout_loading);
        controlLayout = find(R.id.layout_control);
        menuLayout = find(R.id.layout_top_toolbar);
        actionLayout = find(R.id.layout_bottom);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        // The cast is unchecked, so a view of a different class than the field's type fails with
        // ClassCastException where the result is assigned.
        T view = (T) ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // Failing here, during inflation, points straight at the layout instead of at a later
            // null dereference.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static ActivityLiveWallpaperBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached. The layout's root must be a RelativeLayout, or
        // this cast throws.
        return new ActivityLiveWallpaperBinding((RelativeLayout) inflater.inflate(R.layout.activity_live_wallpaper, null, false));
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
