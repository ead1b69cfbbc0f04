package com.quararen.base.config;

/**
 * The API host, from the setting calrovel.host (a Java system property, else the environment
 * variable CALROVEL_HOST), e.g. the URL the backend stand-in tells. Read on the first getInstance().
 */
public class EnvironmentConfig {
    private static volatile EnvironmentConfig instance;

    /** Retrofit's base URL: the host, ending with "/". */
    public final String HOST_CONFIG;

    /** The app-wide IM group of the full-service broadcasts, which every client joins. */
    public static final String IM_BIG_GROUP_ID = "calrovel_broadcast";

    private final Environment environment = new Environment();

    private EnvironmentConfig() {
        String host = System.getProperty("calrovel.host", System.getenv("CALROVEL_HOST"));
        if (host == null || host.trim().isEmpty()) {
            throw new IllegalStateException("no host: set -Dcalrovel.host=http://host:port (or CALROVEL_HOST)");
        }
        host = host.trim();
        HOST_CONFIG = host.endsWith("/") ? host : host + "/";
    }

    /** The web pages' settings: the H5 site is the same host. */
    public EnvConfig getEnvConfig() {
        return new EnvConfig(HOST_CONFIG.substring(0, HOST_CONFIG.length() - 1));
    }

    /** Where the app's web pages are. */
    public static class EnvConfig {
        private final String web_main;

        EnvConfig(String webMain) {
            web_main = webMain;
        }

        public String getWeb_main() {
            return web_main;
        }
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

    public Environment getEnvironment() {
        return environment;
    }

    /** The same environment, by the name the voice room reads it under. */
    public Environment getConfig() {
        return environment;
    }

    /** The IM side of the environment. */
    public static final class Environment {
        public String getImBigGroupID() {
            return IM_BIG_GROUP_ID;
        }

        /** The least price (coins) of a golden-egg win that floats across every room's screen. */
        public int getEgg_floating_screen_cost() {
            return 5000;
        }
    }
}
