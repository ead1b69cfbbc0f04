package com.quararen.audioliving.config.httpconver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the session (headers uid and token) with every request. The session is the one the last
 * successful /live/login answer gave (data.uid, data.token).
 */
public class KdRequestInterceptor implements Interceptor {
    private static volatile String uid;
    private static volatile String token;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (token != null) {
            request = request.newBuilder().header("uid", uid).header("token", token).build();
        }
        Response response = chain.proceed(request);
        if (response.isSuccessful() && request.url().encodedPath().endsWith("/live/login")) {
            remember(response.peekBody(1024 * 1024).string());
        }
        return response;
    }

    private static void remember(String body) {
        try {
            JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
            JsonElement data = answer.get("data");
            if (answer.get("code").getAsInt() == 200 && data != null && data.isJsonObject()) {
                uid = data.getAsJsonObject().get("uid").getAsString();
                token = data.getAsJsonObject().get("token").getAsString();
            }
        } catch (RuntimeException notAnAnswer) {
            // not a login answer: the session stays as it was
        }
    }
}
