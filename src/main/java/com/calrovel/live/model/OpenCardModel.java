/*
 * The sender's id and nickname for a goddess card message, with plain getters and setters.
 */
package com.calrovel.live.model;

/** A goddess card message (70001 to 70003): from whom. */
public class OpenCardModel {
    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
