/*
 * Reads the login from UserInfoManager on every call, so a login or logout takes effect on the
 * next request without rebuilding the client.
 */
package com.quararen.audioliving.config.httpconver;

import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.helper.UserInfoManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends the logged-in user's session (headers uid and token) with every request.
 */
public class KdRequestInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LoginModel login = UserInfoManager.INSTANCE.getLoginInfo();
        // Without a login the request goes out with no session headers.
        if (login != null) {
            // header() replaces any uid or token the request already carries instead of adding a
            // second value.
            request = request.newBuilder().header("uid", String.valueOf(login.getUid())).header("token", login.getToken()).build();
        }
        return chain.proceed(request);
    }
}
