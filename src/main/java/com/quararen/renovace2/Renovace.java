package com.quararen.renovace2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quararen.renovace2.config.BaseConfig;
import com.quararen.renovace2.request.PostRequestBuilder;
import com.quararen.renovace2.thread.ThreadCallAdapterFactory;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Holds the one Retrofit of the app, built from a BaseConfig by init(): its OkHttp client, base
 * URL and converters, plus a call adapter that honours @RenovaceThread. Services are created
 * from getRetrofit() (BaseReposity does it).
 */
public final class Renovace {
    private static final Gson GSON = new GsonBuilder().create();
    private static volatile Context context;
    private static volatile BaseConfig config;
    private static volatile Retrofit retrofit;

    private Renovace() {
    }

    /**
     * Takes the config for the Retrofit, which is built on first use; call once at start (again to
     * switch to another config).
     */
    public static synchronized void init(Context appContext, BaseConfig baseConfig) {
        context = appContext.getApplicationContext();
        config = baseConfig;
        retrofit = null;
    }

    private static synchronized Retrofit build() {
        if (retrofit != null) {
            return retrofit;
        }
        if (config == null) {
            throw new IllegalStateException("Renovace.init(context, config) has not been called");
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(config.client())
                .addCallAdapterFactory(new ThreadCallAdapterFactory());
        for (Converter.Factory factory : config.getConverterFactories()) {
            builder.addConverterFactory(factory);
        }
        retrofit = builder.build();
        return retrofit;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Retrofit getRetrofit() {
        Retrofit r = retrofit;
        return r != null ? r : build();
    }

    /** A form POST to a path of the API host; send it with execute(callback). */
    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    /** The application context given to init(); null before it. */
    public static Context getContext() {
        return context;
    }
}
