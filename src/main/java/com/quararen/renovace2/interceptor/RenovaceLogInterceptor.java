/*
 * Writes one debug line before each request and one after its response, with the elapsed time.
 */
package com.quararen.renovace2.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each network exchange: method, URL, status and time.
 */
public class RenovaceLogInterceptor implements Interceptor {
    private static final String TAG = "Renovace";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime divided by 1,000,000 truncates to whole milliseconds; for example, 2,700,000 ns
        // logs as 2 ms.
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        // If proceed throws, the exception propagates and no "<--" line is written.
        Response response = chain.proceed(request);
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
