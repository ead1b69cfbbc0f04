package com.galmeto.base.bean.user;

/**
 * A login's session (/live/login).
 */
public class LoginModel {
    private int uid;
    private String token;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
