/*
 * Main screen that keeps four page fragments and switches between them from a bottom navigation
 * bar. onCreate builds all four, shows home, then asks ApiClient to load the app config.
 * showFragment adds each page the first time it is shown and only hides or shows it after that, so
 * pages keep their state between tabs; currentFragment records which one is visible.
 */
package com.dalreren.wallpapers.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.fragment.FavoriteFragment;
import com.dalreren.wallpapers.ui.fragment.LiveFragment;
import com.dalreren.wallpapers.ui.fragment.SettingFragment;
import com.dalreren.wallpapers.ui.fragment.StaticFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import listeners.NavItemListener;
import wallpapers.api.ApiClient;

/**
 * The main screen: home (static categories), live, favourite and setting pages under a bottom
 * navigation. Reads the host's app config on start.
 */
public class MainActivity extends AppCompatActivity {

    public Fragment homeFragment;
    public Fragment liveFragment;
    public Fragment favoriteFragment;
    public Fragment settingFragment;
    /**
     * The visible page: null until the first showFragment, which is why hiding it is guarded.
     */
    public Fragment currentFragment;
    public BottomNavigationView navView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeFragment = new StaticFragment();
        liveFragment = new LiveFragment();
        favoriteFragment = new FavoriteFragment();
        settingFragment = new SettingFragment();
        navView = findViewById(R.id.nav_view);
        navView.setOnItemSelectedListener(new NavItemListener(this));
        showFragment(homeFragment);
        ApiClient.loadAppConfig();
    }

    /** Shows one page, hiding the one shown before; a page is added the first time it shows. */
    public void showFragment(Fragment fragment) {
        // Reselecting the visible page does nothing, so it is never hidden and shown again in the
        // same transaction.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // The first visit adds the page to fragment_container; later visits only show it.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment);
        }
        transaction.commit();
        currentFragment = fragment;
    }
}
