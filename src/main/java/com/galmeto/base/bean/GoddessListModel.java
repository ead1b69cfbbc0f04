/*
 * Groups one InfoBean, a list of ListBean entries and an int type into a value object filled
 * through setters. InfoBean carries a single user's details under user_-prefixed names, while each
 * ListBean carries one entry's strings plus the int is_buyCards. Unlike GoddessHeadModel, none of
 * these classes implements Serializable, so Java serialization cannot write them as they stand.
 * Every field starts as null or 0 until its setter runs.
 */
package com.galmeto.base.bean;

import java.util.List;

public class GoddessListModel {

    /**
     * Null until setInfo is called, so a chain such as getInfo().getUser_uid() needs a null check
     * first.
     */
    private InfoBean info;
    private List<ListBean> list;
    /**
     * Defaults to 0 when never set, so a stored 0 cannot be told apart from an unset value.
     */
    private int type;

    public InfoBean getInfo() {
        return info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps every value as a plain string, user_probability included; nothing here parses or
     * checks them, so numeric use is left to the caller and any text, null or empty, is stored as
     * given.
     */
    public static class InfoBean {

        private String user_adore;
        private String user_avatar;
        private String user_nickname;
        private String user_probability;
        private String user_uid;

        public String getUser_adore() {
            return user_adore;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_probability() {
            return user_probability;
        }

        public String getUser_uid() {
            return user_uid;
        }

        public void setUser_adore(String user_adore) {
            this.user_adore = user_adore;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUser_probability(String user_probability) {
            this.user_probability = user_probability;
        }

        public void setUser_uid(String user_uid) {
            this.user_uid = user_uid;
        }
    }

    /**
     * Shares avatar, nickname, showid, uid and is_buyCards with GoddessHeadModel.ListBean, but the
     * two are unrelated classes, so code written for one cannot take the other.
     */
    public static class ListBean {

        private String adore;
        private String avatar;
        private String bee;
        private String big_gift;
        /**
         * The only int in an entry; it reads 0 unless setIs_buyCards stores another value.
         */
        private int is_buyCards;
        private String luck_gift;
        private String nickname;
        /**
         * Stored as text with no range check, so a value like "abc" is kept just as "0.5" would
         * be.
         */
        private String probability;
        private String showid;
        private String smash_egg;
        private String uid;

        public String getAdore() {
            return adore;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBee() {
            return bee;
        }

        public String getBig_gift() {
            return big_gift;
        }

        public int getIs_buyCards() {
            return is_buyCards;
        }

        public String getLuck_gift() {
            return luck_gift;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProbability() {
            return probability;
        }

        public String getShowid() {
            return showid;
        }

        public String getSmash_egg() {
            return smash_egg;
        }

        public String getUid() {
            return uid;
        }

        public void setAdore(String adore) {
            this.adore = adore;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBee(String bee) {
            this.bee = bee;
        }

        public void setBig_gift(String big_gift) {
            this.big_gift = big_gift;
        }

        public void setIs_buyCards(int is_buyCards) {
            this.is_buyCards = is_buyCards;
        }

        public void setLuck_gift(String luck_gift) {
            this.luck_gift = luck_gift;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProbability(String probability) {
            this.probability = probability;
        }

        public void setShowid(String showid) {
            this.showid = showid;
        }

        public void setSmash_egg(String smash_egg) {
            this.smash_egg = smash_egg;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
