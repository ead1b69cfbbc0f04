/*
 * Static boolean put and get on a private preference file the caller names, opened from the given
 * context on each call. put uses apply, so the write reaches disk asynchronously.
 */
package com.calrovel.live.utils;

import android.content.Context;

/**
 * Values kept in a named preference file.
 */
public class SharedPreferencesTool {
    public static void putValue(Context context, String fileName, String key, boolean value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getValue(Context context, String fileName, String key, boolean def) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
