/*
 * Static-wallpaper CategoryFragment used as the home page: pager type 2, which the adapters treat
 * as static, with tabs from the API's getStaticWallpapers call.
 */
package com.dalreren.wallpapers.ui.fragment;

import com.dalreren.wallpapers.bean.WallpaperCategory;

import java.util.List;

import retrofit2.Call;
import wallpapers.api.ApiClient;

/** The static wallpapers' categories (the home page). */
public class StaticFragment extends CategoryFragment {

    @Override
    protected int pagerType() {
        return 2;
    }

    @Override
    protected Call<List<WallpaperCategory>> categories() {
        return ApiClient.getApi().getStaticWallpapers();
    }
}
