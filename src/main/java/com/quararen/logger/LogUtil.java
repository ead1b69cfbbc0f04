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

    public static void d(String msg) {
        log(msg);
    }

    /** A logger whose lines start with the given tag. */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String msg) {
            LogUtil.log(tag + msg);
        }

        public void d(String msg) {
            log(msg);
        }
    }
}
