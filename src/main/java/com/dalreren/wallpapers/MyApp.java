/*
 * Application entry point that sets up process-wide helpers in onCreate. It records itself in
 * AppContextHolder, initializes Utils, tracks activity lifecycles, creates the database singleton
 * and pre-initializes the Umeng SDK with the channel name.
 */
package com.dalreren.wallpapers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import base.ActivityLifecycleTracker;
import base.AppContextHolder;
import base.ChannelProvider;

import com.blankj.utilcode.util.Utils;
import com.umeng.commonsdk.UMConfigure;
import com.dalreren.wallpapers.dao.AppDatabase;

import app.work.AppState;

public class MyApp extends MultiDexApplication {
    public AppState appState;

    @Override
    public final void attachBaseContext(Context base) {
        base.getResources();
        super.attachBaseContext(base);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("App", "isChangingConfigurations");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Only the first assignment takes effect, and a holder that is already set is left alone.
        if (AppContextHolder.application == null) {
            AppContextHolder.application = this;
        }
        // Must run before code such as AppConfig calls Utils.getApp().
        Utils.init(this);
        // 注册 Activity 生命周期回调
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        // Creates the shared AppDatabase now, so later getInstance calls return this instance.
        AppDatabase.getInstance(this);

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelProvider.getChannel());
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
    }

}
