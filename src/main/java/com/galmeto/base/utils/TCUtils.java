package com.galmeto.base.utils;

import com.galmeto.base.env.EnvironmentConfig;

/**
 * App user ids and their IM ids: the IM id is the prefix and the uid.
 */
public class TCUtils {
    public static String addImPrefix(String uid) {
        return EnvironmentConfig.ZS_IM_Prefix + uid;
    }

    /** The app uid of an IM id (the id as it is when it has no prefix). */
    public static String delImPrefix(String imId) {
        if (imId != null && imId.startsWith(EnvironmentConfig.ZS_IM_Prefix)) {
            return imId.substring(EnvironmentConfig.ZS_IM_Prefix.length());
        }
        return imId;
    }

    public static String delImPrefixForString(String imId) {
        return delImPrefix(imId);
    }
}
