/*
 * Favourites page built from two fixed categories, favorite_static and favorite_live, so unlike
 * CategoryFragment it sends no request and has no retry path. It reuses the category layout, hides
 * the loading view at once, and installs the same pager and indicator adapters with type 0, the
 * favourite kind.
 */
package com.dalreren.wallpapers.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperCategory;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.util.AnalyticsUtils;
import ui.pager.BaseFragment;
import ui.pager.WallpaperFragmentPagerAdapter;
import ui.pager.WallpaperPagerAdapter;

/** The favourites: a static and a live tab, each a SearchFragment over its query. */
public class FavoriteFragment extends BaseFragment {

    public final List<WallpaperCategory> pages = new ArrayList<>();

    public FavoriteFragment() {
        // Filled in the constructor, so the list is ready before onViewCreated builds the
        // adapters.
        pages.add(new WallpaperCategory("favorite_static", "静态壁纸"));
        pages.add(new WallpaperCategory("favorite_live", "动态壁纸"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MagicIndicator indicator = view.findViewById(R.id.magic_indicator);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        view.findViewById(R.id.loading_view).setVisibility(View.GONE);
        viewPager.setAdapter(new WallpaperFragmentPagerAdapter(this, getChildFragmentManager(), 0));
        indicator.setAdapter(new WallpaperPagerAdapter(this, viewPager, 0));
        AnalyticsUtils.attachIndicator(indicator, viewPager);
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
