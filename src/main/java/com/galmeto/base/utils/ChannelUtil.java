package com.galmeto.base.utils;

import android.content.Context;

/**
 * The app's distribution channel, sent to the web pages as "tune".
 */
public class ChannelUtil {
    public static String getChannel(Context context) {
        return String.valueOf(com.calrovel.live.application.AppConfig.AppChannel);
    }
}
