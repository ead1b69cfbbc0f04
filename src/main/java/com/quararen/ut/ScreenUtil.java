/*
 * Reads the display's pixel size from the system resources, so no Context is needed.
 */
package com.quararen.ut;

import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
