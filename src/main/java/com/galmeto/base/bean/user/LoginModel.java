package com.galmeto.base.bean.user;

/**
 * A login's session (/live/login): the user, the API token and the IM signature.
 */
public class LoginModel {
    private int uid;
    private String token;
    private String sig;
    private String nickname;
    private String avatar;
    private String level;
    private String age;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSig() {
        return sig;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    /** The birthday (or age) the profile gives. */
    public String getAge() {
        return age;
    }

    /** True for a super manager account. */
    private boolean ismanager;

    public boolean ismanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    /** True for an account signed in through WeChat. */
    private boolean is_wx;

    public boolean isIs_wx() {
        return is_wx;
    }
}
