/*
 * Sends a form POST through the Retrofit's OkHttp client, so the interceptors configured there
 * apply, and hands the body text or the failure to a RequestCallback on the main thread.
 * Parameters are collected with addParam and sent by execute.
 */
package com.quararen.renovace2.request;

import android.os.Handler;
import android.os.Looper;

import com.quararen.renovace2.Renovace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form POST to a path of the API host, sent through Renovace's client (so its interceptors
 * apply); the raw answer goes to the callback on the main thread.
 */
public class PostRequestBuilder {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostRequestBuilder(String url) {
        this.url = url;
    }

    public PostRequestBuilder addParam(String key, String value) {
        form.add(key, value);
        return this;
    }

    public void execute(RequestCallback callback) {
        HttpUrl base = Renovace.getRetrofit().baseUrl();
        // Resolved against the base URL: a relative path such as "user/login" is appended under
        // the base path, while a path starting with "/" replaces the base path.
        HttpUrl target = base.resolve(url);
        // The form is built at this point, so addParam calls made after execute are not sent.
        Request request = new Request.Builder().url(target).post(form.build()).build();
        Handler main = new Handler(Looper.getMainLooper());
        Renovace.getRetrofit().callFactory().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read on OkHttp's thread, and the response is closed in finally
                    // before anything is posted, so only the finished string reaches the main
                    // thread.
                    body = response.body().string();
                } catch (IOException e) {
                    main.post(() -> callback.onFailure(e));
                    return;
                } finally {
                    response.close();
                }
                main.post(() -> callback.onSuccess(body));
            }
        });
    }
}
