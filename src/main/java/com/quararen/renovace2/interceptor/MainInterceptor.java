/*
 * Sets the Accept header to application/json on every outgoing request, replacing any value
 * already there, before passing it down the chain.
 */
package com.quararen.renovace2.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Asks every answer as JSON.
 */
public class MainInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
