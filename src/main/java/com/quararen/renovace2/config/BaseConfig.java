package com.quararen.renovace2.config;

import com.quararen.renovace2.Renovace;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Converter;

/**
 * What Renovace.init builds its Retrofit from.
 */
public abstract class BaseConfig {

    /** The OkHttp client every service call goes through. */
    public abstract OkHttpClient client();

    /** Hook for extra client settings, called by client(). */
    public abstract void client(OkHttpClient.Builder clientBuilder);

    /** Must end with "/". */
    public abstract String getBaseUrl();

    public abstract List<Converter.Factory> getConverterFactories();

    /** The HTTP cache folder, under the app's cache dir; null before Renovace.init. */
    public String cachePath() {
        if (Renovace.getContext() == null) {
            return null;
        }
        return new File(Renovace.getContext().getCacheDir(), "renovace").getPath();
    }
}
