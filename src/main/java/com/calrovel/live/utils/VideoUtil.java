package com.calrovel.live.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class VideoUtil {
    /**
     * The application context, as utilcode's Utils holds it.
     */
    public static Context getContext() {
        return Utils.getApp();
    }
}
