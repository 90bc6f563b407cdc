/*
 * Base page for the live and static tabs. When the view is created, it fetches a category list
 * through categories() and turns it into pager tabs. loadCategories shows the loading view; then
 * the reply either fills pages and installs the pager and indicator adapters (showPages) or shows
 * the retry view (showRetry). pagerType() sets both the adapters' kind and the code the retry
 * button passes to ClickDispatcher.
 */
package com.dalreren.wallpapers.ui.fragment;

import loadmore.ClickDispatcher;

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
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.pager.BaseFragment;
import ui.pager.WallpaperFragmentPagerAdapter;
import ui.pager.WallpaperPagerAdapter;

/**
 * Category tabs over category pages. The categories come from the host; when they can't be read,
 * the retry view shows and onButtonClick() reads them again.
 */
public abstract class CategoryFragment extends BaseFragment {

    /**
     * Refilled rather than replaced on each successful load, so the same list object stays in
     * place.
     */
    public final List<WallpaperCategory> pages = new ArrayList<>();
    public MagicIndicator indicator;
    public ViewPager viewPager;
    public View loadingView;
    public View retryView;

    /** 0 favourite, 1 live, any other value static (the pager adapters' type). */
    protected abstract int pagerType();

    /**
     * Must return a new Call each time: a Retrofit Call can be enqueued only once, and every retry
     * calls this again.
     */
    protected abstract Call<List<WallpaperCategory>> categories();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        indicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        loadingView = view.findViewById(R.id.loading_view);
        retryView = view.findViewById(R.id.layout_retry);
        // Live pages (type 1) pass code 9 and all others pass 10.
        view.findViewById(R.id.btn_retry).setOnClickListener(new ClickDispatcher(pagerType() == 1 ? 9 : 10, this));
        loadCategories();
    }

    public void onButtonClick() {
        loadCategories();
    }

    protected void loadCategories() {
        // Loading shows and retry hides before the request goes out, so the retry button can't be
        // tapped again while a request is pending.
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        categories().enqueue(new Callback<List<WallpaperCategory>>() {
            @Override
            public void onResponse(Call<List<WallpaperCategory>> call, Response<List<WallpaperCategory>> response) {
                // An HTTP error status or an empty body is treated like a network failure.
                if (response.isSuccessful() && response.body() != null) {
                    showPages(response.body());
                } else {
                    showRetry();
                }
            }

            @Override
            public void onFailure(Call<List<WallpaperCategory>> call, Throwable t) {
                showRetry();
            }
        });
    }

    protected void showRetry() {
        // The reply can arrive after the view is destroyed; getView() is then null and the old
        // views are left alone.
        if (getView() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    protected void showPages(List<WallpaperCategory> categories) {
        if (getView() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        pages.clear();
        pages.addAll(categories);
        // A new adapter pair is built on every successful load, on the child fragment manager, so
        // the category pages belong to this fragment.
        viewPager.setAdapter(new WallpaperFragmentPagerAdapter(this, getChildFragmentManager(), pagerType()));
        indicator.setAdapter(new WallpaperPagerAdapter(this, viewPager, pagerType()));
        AnalyticsUtils.attachIndicator(indicator, viewPager);
        // Tells the indicator which page the pager is on now, since no page change has happened
        // yet to report it.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
