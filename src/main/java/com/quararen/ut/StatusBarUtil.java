package com.quararen.ut;

import android.content.Context;

public class StatusBarUtil {

    /**
     * The status bar's height in pixels (the system's status_bar_height), 0 without a context.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
