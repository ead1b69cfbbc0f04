package com.galmeto.base;

import java.io.Serializable;

/**
 * A live room's details (/live/getRoomInfo): fan group, rank, fan check-in, talent icon, raider game and card point, whisper and PK-race flags.
 */
public class RoomInfoModel implements Serializable {
    private String fans_name;
    private int fans_count;
    private int sign_rank;
    private int is_topPk;
    private int rmorder;
    private String talent_icon;
    private int raiders_is_start;
    private int cards_point;
    private int topPK;
    private int topPK_user;
    private int is_whisper;

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getSign_rank() {
        return sign_rank;
    }

    public void setSign_rank(int sign_rank) {
        this.sign_rank = sign_rank;
    }

    public int getIs_topPk() {
        return is_topPk;
    }

    public void setIs_topPk(int is_topPk) {
        this.is_topPk = is_topPk;
    }

    public int getRmorder() {
        return rmorder;
    }

    public void setRmorder(int rmorder) {
        this.rmorder = rmorder;
    }

    public String getTalent_icon() {
        return talent_icon;
    }

    public void setTalent_icon(String talent_icon) {
        this.talent_icon = talent_icon;
    }

    public int getRaiders_is_start() {
        return raiders_is_start;
    }

    public void setRaiders_is_start(int raiders_is_start) {
        this.raiders_is_start = raiders_is_start;
    }

    public int getCards_point() {
        return cards_point;
    }

    public void setCards_point(int cards_point) {
        this.cards_point = cards_point;
    }

    public int getTopPK() {
        return topPK;
    }

    public void setTopPK(int topPK) {
        this.topPK = topPK;
    }

    public int getTopPK_user() {
        return topPK_user;
    }

    public void setTopPK_user(int topPK_user) {
        this.topPK_user = topPK_user;
    }

    public int getIs_whisper() {
        return is_whisper;
    }

    public void setIs_whisper(int is_whisper) {
        this.is_whisper = is_whisper;
    }

    private int topPK_rank;
    private int charm_rank;

    public int getTopPK_rank() {
        return topPK_rank;
    }

    public void setTopPK_rank(int topPK_rank) {
        this.topPK_rank = topPK_rank;
    }

    public int getCharm_rank() {
        return charm_rank;
    }

    public void setCharm_rank(int charm_rank) {
        this.charm_rank = charm_rank;
    }
}
