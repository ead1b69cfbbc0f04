/*
 * Holds one user's profile as plain fields, each with a getter and setter, except fans_num,
 * follow_num and is_follow, which have only getters and cannot be changed through this class once
 * filled. fans is a string beside the int fans_num, and setFans leaves fans_num as it was, so
 * nothing here keeps the two in step. Nothing is checked or converted, so an absent int reads 0
 * and an absent string null.
 */
package com.galmeto.base.bean.user;

/**
 * A user's profile (/q100/settingcenter, /q100/homepage).
 */
public class UserInfoModel {
    /** The user's good-number type (a special id), shown on their chat lines. */
    private int goodnum_type;

    public int getGoodnum_type() {
        return goodnum_type;
    }

    public void setGoodnum_type(int goodnum_type) {
        this.goodnum_type = goodnum_type;
    }

    private int uid;
    private String showid;
    private String nickname;
    private String avatar;
    private String level;
    private String concern;
    private String fans;
    /**
     * An int status code whose meaning is not fixed here; an absent value reads 0.
     */
    private int avatarstatus;
    private String vip_level;
    /**
     * These are two separate int amounts, and nothing here derives one from the other or from
     * vip_level, which is a string.
     */
    private int vip_consumption_amount;
    private int vip_cumulative_amount;
    private int authstatus;
    private int authstatus_live;
    private String authName;
    private int is_superInvite;
    private int is_yyInvite;
    /**
     * is_tourist, like the other is_ and authstatus fields, is an int rather than a boolean, so
     * callers compare it to a number. An absent value reads 0.
     */
    private int is_tourist;
    private String sign;
    private String sex;
    private int fans_num;
    private int follow_num;
    private int is_follow;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public int getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatarstatus(int avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public int getVip_consumption_amount() {
        return vip_consumption_amount;
    }

    public void setVip_consumption_amount(int vip_consumption_amount) {
        this.vip_consumption_amount = vip_consumption_amount;
    }

    public int getVip_cumulative_amount() {
        return vip_cumulative_amount;
    }

    public void setVip_cumulative_amount(int vip_cumulative_amount) {
        this.vip_cumulative_amount = vip_cumulative_amount;
    }

    public int getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(int authstatus) {
        this.authstatus = authstatus;
    }

    public int getAuthstatus_live() {
        return authstatus_live;
    }

    public void setAuthstatus_live(int authstatus_live) {
        this.authstatus_live = authstatus_live;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public int getIs_superInvite() {
        return is_superInvite;
    }

    public void setIs_superInvite(int is_superInvite) {
        this.is_superInvite = is_superInvite;
    }

    public int getIs_yyInvite() {
        return is_yyInvite;
    }

    public void setIs_yyInvite(int is_yyInvite) {
        this.is_yyInvite = is_yyInvite;
    }

    public int getIs_tourist() {
        return is_tourist;
    }

    public void setIs_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }

    public String getSign() {
        return sign;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * charm_level, like level and vip_level, is a string, so comparing levels as numbers needs
     * parsing first. A null means the value was never set.
     */
    private String charm_level;
    private int isgoddesslabel;
    /**
     * isnewviplabel is a boxed Boolean and the only nullable flag here. Left unset it stays null,
     * and unboxing it in a condition throws a NullPointerException. isgoddesslabel is an int that
     * reads 0 when absent.
     */
    private Boolean isnewviplabel;

    public String getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(String charm_level) {
        this.charm_level = charm_level;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public void setIsgoddesslabel(int isgoddesslabel) {
        this.isgoddesslabel = isgoddesslabel;
    }

    public Boolean getIsnewviplabel() {
        return isnewviplabel;
    }

    public void setIsnewviplabel(Boolean isnewviplabel) {
        this.isnewviplabel = isnewviplabel;
    }

    /**
     * coin is kept as a string, so arithmetic on it needs parsing first, and a null coin means it
     * was never set.
     */
    private String coin;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
