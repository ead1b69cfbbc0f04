package com.calrovel.live.utils;

import android.util.Log;

/**
 * Debug log lines of the live room, under one tag.
 */
public class DebugLogs {
    private static final String TAG = "DebugLogs";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
