/*
 * Holds one page of gift records together with the page cursor. This level exposes only getters,
 * while each record also has setters.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * Gift records of the mine tab, sent or received.
 */
public class GiftDetailBean {
    private List<ListBean> list;
    /**
     * Unlike the -1 end marker in BalanceRankModel and DogRankModel, this cursor ends at 0, so
     * paging loops must not test for -1.
     */
    private int npi;

    /** The page's records. */
    public List<ListBean> getList() {
        return list;
    }

    /** The next page, 0 after the last. */
    public int getNpi() {
        return npi;
    }

    /**
     * One gift record. time is "date time", separated by a space.
     */
    public static class ListBean {

        private String avatar;
        private String nickname;
        private String showid;
        private String grab_name;
        /**
         * The count and price are strings; an empty or non-numeric value makes Integer.parseInt
         * throw, so check them before arithmetic.
         */
        private String num;
        private String price;
        /**
         * Splitting on the space yields two parts, date first and then time; a value without a
         * space yields a single part.
         */
        private String time;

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

        public String getShowid() {
            return showid;
        }

        public void setShowid(String showid) {
            this.showid = showid;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
