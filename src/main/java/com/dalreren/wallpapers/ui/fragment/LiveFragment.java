/*
 * Live-wallpaper CategoryFragment: pager type 1, with tabs from the API's getLiveWallpapers call,
 * created anew on every load or retry.
 */
package com.dalreren.wallpapers.ui.fragment;

import com.dalreren.wallpapers.bean.WallpaperCategory;

import java.util.List;

import retrofit2.Call;
import wallpapers.api.ApiClient;

/** The live wallpapers' categories. */
public class LiveFragment extends CategoryFragment {

    @Override
    protected int pagerType() {
        return 1;
    }

    @Override
    protected Call<List<WallpaperCategory>> categories() {
        return ApiClient.getApi().getLiveWallpapers();
    }
}
