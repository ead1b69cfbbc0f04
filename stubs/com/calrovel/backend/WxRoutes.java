// Stand-in for WeChat's sign-in service (api.weixin.qq.com, not to be had): the OAuth endpoints the WeChat login steps call, on a loopback port of its own (WxRoutes.url(), which the app reads from the setting wx.api.host), started by BackendServer.
package com.calrovel.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers as WeChat does: plain JSON, with errcode and errmsg on a failure. The app is the seed's
 * wxApp (appid, secret); the users are its wxUsers, each with the one-time code WeChat gave it when
 * the user agreed to sign in. A code gives an access token and a refresh token; a refresh token
 * gives a new access token (the old one stops working); an access token reads its user's profile.
 */
public final class WxRoutes {
    private static String url;
    private static final Map<String, String> accessTokens = new HashMap<>();   // token -> openid
    private static final Map<String, String> refreshTokens = new HashMap<>();  // token -> openid

    private WxRoutes() {
    }

    /** The service's URL, http://host:port, once the backend stand-in has started. */
    public static synchronized String url() {
        return url;
    }

    static void register(BackendServer b) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "wx-stand-in");
                t.setDaemon(true);
                return t;
            }));
            http.createContext("/", ex -> exchange(b, ex));
            http.start();
            synchronized (WxRoutes.class) {
                url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void exchange(BackendServer b, HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        BackendServer.form(ex.getRequestURI().getRawQuery(), q);
        JsonObject answer;
        synchronized (b) {
            answer = answer(b, ex.getRequestURI().getPath(), q);
        }
        byte[] out = BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject answer(BackendServer b, String path, Map<String, String> q) {
        JsonObject app = b.db.getAsJsonObject("wxApp");
        switch (path) {
            case "/sns/oauth2/access_token": {
                if (!BackendServer.s(app, "appid").equals(q.get("appid"))) return error(40013, "invalid appid");
                if (!BackendServer.s(app, "secret").equals(q.get("secret"))) return error(40125, "invalid appsecret");
                if (!"authorization_code".equals(q.get("grant_type"))) return error(40002, "invalid grant_type");
                JsonObject user = null;
                for (JsonObject u : BackendServer.objs(b.db.get("wxUsers"))) {
                    if (BackendServer.s(u, "code").equals(q.get("code"))) user = u;
                }
                if (user == null) return error(40029, "invalid code");
                if (!b.done.add("wxcode:" + q.get("code"))) return error(40163, "code been used");
                String openid = BackendServer.s(user, "openid");
                String refresh = "wxr" + b.seq++;
                refreshTokens.put(refresh, openid);
                return tokens(b, openid, refresh, user);
            }
            case "/sns/oauth2/refresh_token": {
                if (!BackendServer.s(app, "appid").equals(q.get("appid"))) return error(40013, "invalid appid");
                if (!"refresh_token".equals(q.get("grant_type"))) return error(40002, "invalid grant_type");
                String openid = refreshTokens.get(q.get("refresh_token"));
                if (openid == null) return error(40030, "invalid refresh_token");
                accessTokens.values().remove(openid);
                return tokens(b, openid, q.get("refresh_token"), wxUser(b, openid));
            }
            case "/sns/userinfo": {
                String openid = accessTokens.get(q.get("access_token"));
                if (openid == null) return error(40001, "invalid credential, access_token is invalid or not latest");
                if (!openid.equals(q.get("openid"))) return error(40003, "invalid openid");
                JsonObject user = wxUser(b, openid);
                return BackendServer.obj("openid", openid, "nickname", BackendServer.s(user, "nickname"),
                        "sex", BackendServer.i(user, "sex"), "headimgurl", b.abs(BackendServer.s(user, "headimgurl")),
                        "unionid", BackendServer.s(user, "unionid"));
            }
            default:
                return error(404, "no such endpoint: " + path);
        }
    }

    private static JsonObject tokens(BackendServer b, String openid, String refresh, JsonObject user) {
        String access = "wxa" + b.seq++;
        accessTokens.put(access, openid);
        return BackendServer.obj("access_token", access, "expires_in", 7200, "refresh_token", refresh,
                "openid", openid, "scope", "snsapi_userinfo", "unionid", BackendServer.s(user, "unionid"));
    }

    private static JsonObject wxUser(BackendServer b, String openid) {
        for (JsonObject u : BackendServer.objs(b.db.get("wxUsers"))) {
            if (BackendServer.s(u, "openid").equals(openid)) return u;
        }
        throw new IllegalStateException("no WeChat user " + openid);
    }

    private static JsonObject error(int code, String message) {
        return BackendServer.obj("errcode", code, "errmsg", message);
    }
}
