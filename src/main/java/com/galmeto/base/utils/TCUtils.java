package com.galmeto.base.utils;

import com.galmeto.base.env.EnvironmentConfig;

/**
 * App user ids and their IM ids: the IM id is the prefix and the uid; an anchor's fan group is the
 * IM group of the anchor's uid and the fan group suffix.
 */
public class TCUtils {
    /** What ends the IM group id of a fan group. */
    public static final String IM_FANS_GROUP_SUFFIX = "_fans";

    public static String addImPrefix(String uid) {
        return EnvironmentConfig.ZS_IM_Prefix + uid;
    }

    public static String addImSuffix(String auid) {
        return auid + IM_FANS_GROUP_SUFFIX;
    }

    public static String delImSuffix(String groupId) {
        if (groupId != null && groupId.endsWith(IM_FANS_GROUP_SUFFIX)) {
            return groupId.substring(0, groupId.length() - IM_FANS_GROUP_SUFFIX.length());
        }
        return groupId;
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
