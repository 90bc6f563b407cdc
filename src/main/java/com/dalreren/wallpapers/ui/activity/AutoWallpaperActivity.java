/*
 * Settings screen for the automatic wallpaper change: an on/off switch and the category the
 * changes draw from. onCreate shows the stored switch state and fetches the static categories from
 * the API, so it can show the title of the stored category (static_home when none is stored).
 * setAutoSwitchEnabled and onCategoryChosen drive WorkManager through unique work names, so a
 * repeated call replaces the earlier request instead of adding another. categories stays null
 * until the host replies, and showCategories does nothing until then.
 */
package com.dalreren.wallpapers.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.bean.WallpaperCategory;
import com.dalreren.wallpapers.dao.AppDatabase;
import com.dalreren.wallpapers.service.AutoWallpaperWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.permission.ActivityUtils;
import app.wallpaper.auto.AutoWallpaperConsumer;
import app.wallpaper.dao.WallpaperDaoImpl;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import wallpaper.ui.CheckedChangeListener;
import wallpapers.api.ApiClient;

/**
 * The automatic wallpaper changer's settings: the on/off switch (periodic work) and the category
 * it takes wallpapers from (favourites when there are at least two).
 */
public class AutoWallpaperActivity extends AppCompatActivity {
    /** Hours between two automatic changes. */
    public static final long INTERVAL_HOURS = 1;

    public TextView categoryView;
    /**
     * The host's static categories: null until the first reply with a body, and showCategories
     * treats that null as "not ready".
     */
    public List<WallpaperCategory> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_wallpaper);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.auto_wallpaper);
        CompoundButton autoSwitch = findViewById(R.id.switch_auto_wallpaper);
        // The default is false, so the switch reads off until key_auto_switch_enabled has been
        // stored.
        autoSwitch.setChecked(ActivityUtils.getBoolean("key_auto_switch_enabled", false));
        autoSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        categoryView = findViewById(R.id.tv_auto_category);
        findViewById(R.id.item_auto_category).setOnClickListener(v -> showCategories());
        // Runs whether or not the switch is on; a failure or an empty body leaves categories null
        // and the title as the layout set it.
        ApiClient.getApi().getStaticWallpapers().enqueue(new Callback<List<WallpaperCategory>>() {
            @Override
            public void onResponse(Call<List<WallpaperCategory>> call, Response<List<WallpaperCategory>> response) {
                if (response.body() != null) {
                    categories = response.body();
                    // Every category whose id matches sets the title, so with duplicate ids the
                    // last one wins; an id that matches none leaves the title unchanged.
                    String id = ActivityUtils.getString("key_auto_wallpaper_category_id", "static_home");
                    for (WallpaperCategory category : categories) {
                        if (category.getId().equals(id)) {
                            setCategoryTitle(category.getTitle());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<WallpaperCategory>> call, Throwable t) {
            }
        });
    }

    /** Schedules the periodic change, or cancels it. */
    public void setAutoSwitchEnabled(boolean enabled) {
        WorkManager workManager = WorkManager.getInstance(this);
        if (enabled) {
            // The one-hour interval is above WorkManager's 15-minute minimum for periodic work, so
            // it is used as given.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutoWallpaperWorker.class, INTERVAL_HOURS, TimeUnit.HOURS)
                    .addTag(AutoWallpaperWorker.TAG).build();
            // REPLACE cancels any schedule already under this name, so turning the switch on twice
            // restarts the period instead of running two schedules.
            workManager.enqueueUniquePeriodicWork(AutoWallpaperWorker.TAG, ExistingPeriodicWorkPolicy.REPLACE, request);
        } else {
            // Only the periodic work is cancelled; a one-off run queued under ONCE_TAG is left
            // alone.
            workManager.cancelUniqueWork(AutoWallpaperWorker.TAG);
        }
    }

    /** The category picker, once the host's categories and the static favourites are known. */
    public void showCategories() {
        // Until the host's list has arrived (or when the request failed), a tap on the category
        // row is ignored.
        if (categories == null) {
            return;
        }
        // The consumer gets a copy, so categories stays as the host sent it. The favourites query
        // runs on the io scheduler and its result arrives on the main thread; errors are dropped,
        // leaving the screen as it was.
        ArrayList<WallpaperCategory> copy = new ArrayList<>(categories);
        ((WallpaperDaoImpl) AppDatabase.getInstance(this).wallpaperDao()).findFavoriteByType("static")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AutoWallpaperConsumer(this, 1, copy), error -> { });
    }

    /**
     * Shows the chosen category; with the switch on, changes the wallpaper from it at once (not for
     * the favourites, which the one-off run does not use: see FavoriteModeConsumer).
     */
    public void onCategoryChosen(CharSequence title) {
        setCategoryTitle(title);
        // The stored id is read here rather than passed in, so the chosen id must already be saved
        // when this runs. A one-off run starts only when the switch is stored on and that id is
        // not static_favorite.
        if (ActivityUtils.getBoolean("key_auto_switch_enabled", false)
                && !"static_favorite".equals(ActivityUtils.getString("key_auto_wallpaper_category_id", "static_home"))) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AutoWallpaperWorker.class)
                    .addTag(AutoWallpaperWorker.ONCE_TAG).build();
            // With REPLACE, two quick choices leave only the later one-off request.
            WorkManager.getInstance(this).enqueueUniqueWork(AutoWallpaperWorker.ONCE_TAG, ExistingWorkPolicy.REPLACE, request);
        }
    }

    /**
     * Also called from the Retrofit callback, which on Android arrives on the main thread;
     * categoryView is assigned in onCreate before the request is sent.
     */
    public void setCategoryTitle(CharSequence title) {
        categoryView.setText(title);
    }
}
