/*
 * Holds one rank list row as plain fields with no logic.
 */
package com.quararen.base.been.room;

/**
 * One row of a rank list: the user and the amount ranked by.
 */
public class RankingListModel {

    /**
     * uid is a String here, though EnterRoomBean.KissBean and PkInfoBean hold user ids as ints.
     */
    private String uid;
    private String avatar;
    private String nickname;
    private int level;
    /**
     * amount is a long, so totals beyond the int range fit; level stays an int.
     */
    private long amount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
