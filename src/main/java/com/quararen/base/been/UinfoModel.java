/*
 * Holds the card shown for a user in the voice room, filled through its setters. All text fields
 * default to empty strings and giftWall to an empty list, so the card can render before every
 * field arrives, while the numbers start at 0. A fresh instance therefore has yy_status 0 and
 * yy_is_manager 0, values that stand for neither a mic ban nor a manager nor the owner.
 */
package com.quararen.base.been;
import java.util.ArrayList;
import java.util.List;
/**
 * A user's card in the voice room: profile, badges, fans, gift wall, whether the viewer follows them, and their state in the room (yy_type seat, yy_speak muted, yy_status 2 mic banned, yy_is_manager 1 manager / 2 owner).
 */
public class UinfoModel {
    private String nickname = "";
    private String avatar = "";
    private String sex = "";
    private String city = "";
    private String sign = "";
    private String showid = "";
    private int level;
    private int charm_level;
    /**
     * vip_level is text, unlike the int level and charm_level, so compare it as a string or parse
     * it first.
     */
    private String vip_level = "";
    private int fans;
    private int has_fans;
    private int fans_level;
    private String fans_name = "";
    private int newLabel;
    private int isnewviplabel;
    private int isgoddesslabel;
    private int goodnum_type;
    private boolean isMyconcern;
    private List<GiftWallBean> giftWall = new ArrayList<>();
    /**
     * Kept as its own number; nothing here ties it to the size of giftWall.
     */
    private int giftWallTotal;
    private int yy_type;
    private int yy_speak;
    /**
     * Only 2 means mic banned; test for that value instead of treating any non-zero value as
     * banned.
     */
    private int yy_status;
    /**
     * 1 is manager and 2 owner; an owner check must test for 2, since a check for any non-zero
     * value also matches a manager.
     */
    private int yy_is_manager;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(int charm_level) {
        this.charm_level = charm_level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getHas_fans() {
        return has_fans;
    }

    public void setHas_fans(int has_fans) {
        this.has_fans = has_fans;
    }

    public int getFans_level() {
        return fans_level;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public int getNewLabel() {
        return newLabel;
    }

    public void setNewLabel(int newLabel) {
        this.newLabel = newLabel;
    }

    public int getIsnewviplabel() {
        return isnewviplabel;
    }

    public void setIsnewviplabel(int isnewviplabel) {
        this.isnewviplabel = isnewviplabel;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public void setIsgoddesslabel(int isgoddesslabel) {
        this.isgoddesslabel = isgoddesslabel;
    }

    public int getGoodnum_type() {
        return goodnum_type;
    }

    public void setGoodnum_type(int goodnum_type) {
        this.goodnum_type = goodnum_type;
    }

    public boolean isMyconcern() {
        return isMyconcern;
    }

    public void setMyconcern(boolean isMyconcern) {
        this.isMyconcern = isMyconcern;
    }

    public List<GiftWallBean> getGiftWall() {
        return giftWall;
    }

    /**
     * Replaces the list wholesale; passing null drops the empty default, and getGiftWall then
     * returns null.
     */
    public void setGiftWall(List<GiftWallBean> giftWall) {
        this.giftWall = giftWall;
    }

    public int getGiftWallTotal() {
        return giftWallTotal;
    }

    public void setGiftWallTotal(int giftWallTotal) {
        this.giftWallTotal = giftWallTotal;
    }

    public int getYy_type() {
        return yy_type;
    }

    public void setYy_type(int yy_type) {
        this.yy_type = yy_type;
    }

    public int getYy_speak() {
        return yy_speak;
    }

    public void setYy_speak(int yy_speak) {
        this.yy_speak = yy_speak;
    }

    public int getYy_status() {
        return yy_status;
    }

    public void setYy_status(int yy_status) {
        this.yy_status = yy_status;
    }

    public int getYy_is_manager() {
        return yy_is_manager;
    }

    public void setYy_is_manager(int yy_is_manager) {
        this.yy_is_manager = yy_is_manager;
    }

    /** One gift on the card's gift wall: its image and how many the user got. */
    public static class GiftWallBean {
        private String img;
        private int num;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
