/*
 * Holds an anchor's invitation as five strings, each reached through a plain getter and setter.
 */
package com.galmeto.base.bean;

/**
 * An anchor's invitation to a user: the anchor, their message, and the user.
 */
public class PushAnchorUserBean {
    /**
     * Every field starts as an empty string, so a fresh bean returns "" rather than null, though a
     * setter can still store null. uid and auid are text even though they name users.
     */
    private String auid = "";
    private String nickname = "";
    private String avatar = "";
    private String message = "";
    private String uid = "";

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
