/*
 * Supplies an application Context: the stored Application when set, otherwise Utils.getApp.
 * getInstance wraps that context in one shared instance that also keeps the screen size.
 */
package base;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;

/**
 * Holds the Application that MyApp stores at start, and serves it as a Context together with the
 * screen size read from the display.
 */
public final class AppContextHolder extends ContextWrapper {
    public static Application application;

    private static AppContextHolder instance;

    public int screenWidth;
    public int screenHeight;

    private AppContextHolder(Context base) {
        super(base);
        // The size is read once, when the instance is built; the same instance never picks up
        // later display changes.
        DisplayMetrics metrics = base.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static synchronized AppContextHolder getInstance() {
        // A new instance replaces the old one whenever the context source changes, for example
        // after application is first assigned.
        if (instance == null || instance.getBaseContext() != getContext()) {
            instance = new AppContextHolder(getContext());
        }
        return instance;
    }

    public static Context getContext() {
        return application != null ? application : com.blankj.utilcode.util.Utils.getApp();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
