/*
 * Wraps a private SharedPreferences file opened by name; getInstance and getPrefs only forward to
 * getSp.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file: getSp, getInstance and getPrefs all open the one of that name.
 */
public class SpUtil {
    private final SharedPreferences prefs;

    private SpUtil(String name) {
        // AppCache.setContext must have been called first; otherwise getContext returns null and
        // this line throws. Each call makes a new wrapper, but Android returns the same
        // preferences object for the same name.
        prefs = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil getSp(String name) {
        return new SpUtil(name);
    }

    public static SpUtil getInstance(String name) {
        return getSp(name);
    }

    public static SpUtil getPrefs(String name) {
        return getSp(name);
    }

    public boolean getBoolean(String key, boolean def) {
        // Returns def when the key is absent.
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk later, so an immediate get sees the new
        // value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
