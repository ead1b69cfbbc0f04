package com.galmeto.base.utils;

import com.galmeto.base.env.EnvironmentConfig;

/**
 * App user ids and their IM ids: the IM id is the prefix and the uid.
 */
public class TCUtils {
    public static String addImPrefix(String uid) {
        return EnvironmentConfig.ZS_IM_Prefix + uid;
    }
}
