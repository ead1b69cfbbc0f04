package com.quararen.ut;

import android.content.Context;

/**
 * The application context, for helpers that have none at hand; the application sets it first.
 */
public class AppCache {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
