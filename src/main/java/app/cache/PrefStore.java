/*
 * Opens a private SharedPreferences file by name through the application context and writes string
 * values to it.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import base.AppContextHolder;

/**
 * A named private preferences file of the app (e.g. "_m_rec", "activate-popup-prefs").
 */
public final class PrefStore {
    public final SharedPreferences preferences;

    public PrefStore(String name) {
        preferences = AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background without
        // reporting failure.
        preferences.edit().putString(key, value).apply();
    }
}
