/*
 * Holds a header record made of two text values, an int type code and a list of entries, where
 * each entry is a nested bean of strings plus one int flag. Both the outer class and ListBean
 * implement Serializable, so an instance can go through Java serialization as a whole, provided
 * the List implementation stored in list is itself serializable. No constructor takes values; they
 * arrive only through the setters, and until then the strings and the list stay null and the ints
 * stay 0.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class GoddessHeadModel implements Serializable {

    private String award;
    private String goddess;
    /**
     * getList returns this same instance and setList stores the caller's reference, so a change
     * made through either side is seen by the other; it is null until setList runs.
     */
    private List<ListBean> list;
    private int goddess_type;

    public String getAward() {
        return award;
    }

    public String getGoddess() {
        return goddess;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getGoddess_type() {
        return goddess_type;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setGoddess(String goddess) {
        this.goddess = goddess;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setGoddess_type(int goddess_type) {
        this.goddess_type = goddess_type;
    }

    /**
     * Has to stay Serializable too, because serializing the outer object also writes every element
     * of list.
     */
    public static class ListBean implements Serializable{

        private String adorepro;
        private String avatar;
        private String coin;
        private String nickname;
        private String rank;
        private String showid;
        private String uid;
        private int is_buyCards;

        public String getAdorepro() {
            return adorepro;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCoin() {
            return coin;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRank() {
            return rank;
        }

        public String getShowid() {
            return showid;
        }

        public String getUid() {
            return uid;
        }
        public int getIs_buyCards() {
            return is_buyCards;
        }

        public void setAdorepro(String adorepro) {
            this.adorepro = adorepro;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setShowid(String showid) {
            this.showid = showid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
        public void setIs_buyCards(int is_buyCards) {
            this.is_buyCards = is_buyCards;
        }
    }
}
