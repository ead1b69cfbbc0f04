/*
 * Holds who got pollen and how much, all as strings, with getter and setter pairs only.
 */
package com.galmeto.base.bean;

/** Pollen a fan group member got (40002). */
public class FansPollenMsgModel {
    private String uid;
    private String nickname;
    /**
     * The amount is kept as text; parse it before doing arithmetic.
     */
    private String pollen;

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

    public String getPollen() {
        return pollen;
    }

    public void setPollen(String pollen) {
        this.pollen = pollen;
    }
}
