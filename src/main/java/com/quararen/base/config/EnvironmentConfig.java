package com.quararen.base.config;

/**
 * The API host, from the setting calrovel.host (a Java system property, else the environment
 * variable CALROVEL_HOST), e.g. the URL the backend stand-in tells. Read on the first getInstance().
 */
public class EnvironmentConfig {
    private static volatile EnvironmentConfig instance;

    /** Retrofit's base URL: the host, ending with "/". */
    public final String HOST_CONFIG;

    private EnvironmentConfig() {
        String host = System.getProperty("calrovel.host", System.getenv("CALROVEL_HOST"));
        if (host == null || host.trim().isEmpty()) {
            throw new IllegalStateException("no host: set -Dcalrovel.host=http://host:port (or CALROVEL_HOST)");
        }
        host = host.trim();
        HOST_CONFIG = host.endsWith("/") ? host : host + "/";
    }

    public static EnvironmentConfig getInstance() {
        if (instance == null) {
            synchronized (EnvironmentConfig.class) {
                if (instance == null) {
                    instance = new EnvironmentConfig();
                }
            }
        }
        return instance;
    }
}
