/*
 * A single shared instance that stores and reads strings in a private preference file named
 * calrovel_prefs. The file is opened again from the given context on each call.
 */
package com.calrovel.live.utils;

import android.content.Context;

/**
 * Strings kept in the app's own preference file.
 */
public class SPreferencesTool {
    private static final String FILE = "calrovel_prefs";
    private static final SPreferencesTool INSTANCE = new SPreferencesTool();

    public static SPreferencesTool getInstance() {
        return INSTANCE;
    }

    public void putValue(Context context, String key, String value) {
        // apply writes to disk asynchronously, but a getValue made right after still sees the new
        // value from memory.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getValue(Context context, String key, String def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, def);
    }
}
