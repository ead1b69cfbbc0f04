package com.galmeto.base.env;

/**
 * Addresses of the SVGA animations the voice room plays: the PK countdown and the four goddess
 * rewards (charm, luck, talent, good), served from the app's host.
 */
public class SvgaUrlConfig {
    public static final String countTimeUrl = EnvironmentConfig.HOST_URL + "/svga/count_time.svga";
    public static final String bigGoddessCharmUrl = EnvironmentConfig.HOST_URL + "/svga/goddess_charm.svga";
    public static final String bigGoddessLuckUrl = EnvironmentConfig.HOST_URL + "/svga/goddess_luck.svga";
    public static final String bigGoddessTalentUrl = EnvironmentConfig.HOST_URL + "/svga/goddess_talent.svga";
    public static final String bigGoddessGoodUrl = EnvironmentConfig.HOST_URL + "/svga/goddess_good.svga";
}
