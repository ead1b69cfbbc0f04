/*
 * Screen measurements: dp-to-pixel conversion handed on to the base library's ScreenUtils, and the
 * display width in pixels from two methods that compute the same value.
 */
package com.calrovel.live.utils;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context context, float dpValue) {
        return com.galmeto.base.utils.ScreenUtils.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's width in pixels. */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
