package com.quararen.base.service.git;

/**
 * The room's gift lists: chests, plain gifts, lucky gifts and fan-group gifts.
 */
public class GiftListBean {
    private java.util.List<com.quararen.base.been.GiftItemBean> yyTreasureList = new java.util.ArrayList<>();
    private java.util.List<com.quararen.base.been.GiftItemBean> yyList = new java.util.ArrayList<>();
    private java.util.List<com.quararen.base.been.GiftItemBean> yyLucky = new java.util.ArrayList<>();
    private java.util.List<com.quararen.base.been.GiftItemBean> yyFansList = new java.util.ArrayList<>();

    public java.util.List<com.quararen.base.been.GiftItemBean> getYyTreasureList() {
        return yyTreasureList;
    }

    public void setYyTreasureList(java.util.List<com.quararen.base.been.GiftItemBean> yyTreasureList) {
        this.yyTreasureList = yyTreasureList;
    }

    public java.util.List<com.quararen.base.been.GiftItemBean> getYyList() {
        return yyList;
    }

    public void setYyList(java.util.List<com.quararen.base.been.GiftItemBean> yyList) {
        this.yyList = yyList;
    }

    public java.util.List<com.quararen.base.been.GiftItemBean> getYyLucky() {
        return yyLucky;
    }

    public void setYyLucky(java.util.List<com.quararen.base.been.GiftItemBean> yyLucky) {
        this.yyLucky = yyLucky;
    }

    public java.util.List<com.quararen.base.been.GiftItemBean> getYyFansList() {
        return yyFansList;
    }

    public void setYyFansList(java.util.List<com.quararen.base.been.GiftItemBean> yyFansList) {
        this.yyFansList = yyFansList;
    }
}
