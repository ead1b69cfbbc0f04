package com.galmeto.base.bean;

/**
 * A user on a room's blacklist or mute list (/live/roomManageList).
 */
public class ManageUserModel {
    private int uid;
    private String nickname;
    private String avatar;
    private int level;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }
}
