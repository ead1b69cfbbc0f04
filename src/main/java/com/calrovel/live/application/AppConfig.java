package com.calrovel.live.application;

import com.galmeto.base.env.EnvironmentConfig;

/**
 * The app's channel and the hosts and pages it uses, all on the one calrovel.host setting.
 */
public class AppConfig {
    public static final int AppChannel = 1;
    public static final String chanic = "official";
    public static final String HOST_URL = EnvironmentConfig.HOST_URL;
    /** The recharge page. */
    public static final String payPal = EnvironmentConfig.HOST_WEB_URL + "/func/recharge";
    /** The rewards record page. */
    public static final String goldHostroy = EnvironmentConfig.HOST_WEB_URL + "/func/goldHistory";
}
