package com.calrovel.live.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers of the full-screen calrovel screens.
 */
public class PubUtils {
    /** Lays the screen out under a hidden status bar. */
    public static void hideStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
