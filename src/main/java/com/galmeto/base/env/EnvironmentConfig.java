package com.galmeto.base.env;

/**
 * The hosts of the API, the web pages and the H5 games, without a trailing "/". All come from the
 * one calrovel.host setting (see com.quararen.base.config.EnvironmentConfig), read when this class
 * loads.
 */
public class EnvironmentConfig {
    public static final String HOST_URL = withoutSlash(com.quararen.base.config.EnvironmentConfig.getInstance().HOST_CONFIG);
    public static final String HOST_WEB_URL = HOST_URL;
    public static final String HOST_GAME_URL = HOST_URL;
    /** How the IM service names an app user: this prefix and the uid. */
    public static final String ZS_IM_Prefix = "zs_";
    /** The IM group every voice-room user joins after the IM login. */
    public static final String IMSDK_VOICE_BIGGROUDID = "voice_big_group";
    /** The IM group every live-room viewer joins; the server's site-wide messages come through it. */
    public static final String IMSDK_BIGGROUDID = "live_big_group";
    /** The customer-service (Sobot) app key and the skill group of the official service. */
    public static final String ZC_APPKEY = "calrovel";
    public static final String ZC_GROUPID = "official";

    private static String withoutSlash(String url) {
        return url.substring(0, url.length() - 1);
    }
}
