package com.quararen.logger;

import android.util.Log;

/**
 * Debug log lines under the app's tag.
 */
public class LogUtil {
    private static final String TAG = "calrovel";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
