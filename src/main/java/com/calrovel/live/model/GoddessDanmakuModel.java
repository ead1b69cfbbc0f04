/*
 * Holds one goddess-related danmaku, with the kind in isPickDanmaku. Only isPickDanmaku, nickname
 * and redEnvelopeModel have setters here; the other fields have only getters. Unlike most models
 * nearby, it is not Serializable.
 */
package com.calrovel.live.model;

/**
 * A goddess-award, pick, red-envelope or true-fan danmaku line (isPickDanmaku 0, 1, 3 or 4; 2 is
 * the award to the picking user).
 */
public class GoddessDanmakuModel {
    /**
     * Picks which of the fields below a reader shows, per the class comment.
     */
    private int isPickDanmaku;
    private String all_nickname;
    private String goddess_name;
    private String all_award;
    private String nickname;
    private String send_coin;
    private String award;
    /**
     * The red-envelope winner and coins, used for the red-envelope kind.
     */
    private RedEnvelopeModel redEnvelopeModel;

    public int getIsPickDanmaku() {
        return isPickDanmaku;
    }

    public String getAll_nickname() {
        return all_nickname;
    }

    public String getGoddess_name() {
        return goddess_name;
    }

    public String getAll_award() {
        return all_award;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSend_coin() {
        return send_coin;
    }

    public String getAward() {
        return award;
    }

    public RedEnvelopeModel getRedEnvelopeModel() {
        return redEnvelopeModel;
    }

    public void setIsPickDanmaku(int isPickDanmaku) {
        this.isPickDanmaku = isPickDanmaku;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRedEnvelopeModel(RedEnvelopeModel redEnvelopeModel) {
        this.redEnvelopeModel = redEnvelopeModel;
    }
}
