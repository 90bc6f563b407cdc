/*
 * Static helpers around a single SharedPreferences file opened in private mode through
 * AppContextHolder's context; the typed getters and setters and the unlock flags all read and
 * write that one file. The helpers also cover views: one sets or clears a click listener, one
 * walks a view's context chain to its Activity, and one reports a finishing or destroyed activity.
 */
package app.permission;

import android.content.Context;
import android.content.SharedPreferences;

import base.AppContextHolder;

/**
 * The app's one preferences store (settings, flags, unlocked wallpapers by id).
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * The file is looked up on every call and named after the package plus "_preferences"; for a
     * package a.b that is a.b_preferences.
     */
    public static SharedPreferences getPreferences() {
        Context context = AppContextHolder.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs() {
        return getPreferences();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // failed write is never reported to the caller.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Unlock flags sit in the same store as the other settings and use the bare wallpaper id as
     * the key, with no prefix.
     */
    public static boolean isUnlocked(String id, boolean defValue) {
        return getBoolean(id, defValue);
    }

    public static void setUnlocked(String id, boolean unlocked) {
        putBoolean(id, unlocked);
    }

    /** Sets the view's click listener when clickable, else clears it. */
    public static void setClickListener(android.view.View view, boolean clickable, android.view.View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(clickable ? listener : null);
        }
    }

    /** The activity a view is shown in (its context or a wrapped one), or null. */
    public static android.app.Activity getActivity(android.view.View view) {
        android.content.Context context = view == null ? null : view.getContext();
        // A view's context can be a wrapper, such as a themed one, around the Activity, so the
        // loop follows base contexts. It returns null once it reaches a context that is not a
        // wrapper.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isFinishing(android.app.Activity activity) {
        // A destroyed activity also counts as finishing. The activity must not be null.
        return activity.isFinishing() || activity.isDestroyed();
    }
}
