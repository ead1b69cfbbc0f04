package com.quararen.switchenv;

import com.galmeto.base.BuildConfig;

/**
 * Which environment this build runs against: a release build the release one, any other the debug one.
 */
public class SwitchEnvHelper {
    private static final SwitchEnvHelper INSTANCE = new SwitchEnvHelper();

    public static SwitchEnvHelper getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvType() {
        return "release".equals(BuildConfig.BUILD_TYPE) ? EnvType.Release : EnvType.Debug;
    }
}
