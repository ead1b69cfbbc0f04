/*
 * Mirrors a whole reply: a code and a message beside a data object holding nine separate lists of
 * GiftModel. Each list has a plain getter and setter, and nothing here merges, filters or orders
 * them. Because code and message are part of this class, the reply's status travels with the
 * lists.
 */
package com.galmeto.base.bean;

import java.util.List;

/** The gift panel's lists (/live/giftList). */
public class GiftListModel {
    /**
     * The code is a String, so compare it with equals, not with ==, which compares references.
     */
    private String code;
    private String message;
    /**
     * Null until setData is called, so getData() may return null.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the gift lists; any list left unset is null rather than empty, so check for null
     * before iterating.
     */
    public static class DataBean {
        private List<GiftModel> multiLick;
        private List<GiftModel> specialmultiLick;
        private List<GiftModel> luckyGrabsPrivileges;
        private List<GiftModel> lucklist;
        private List<GiftModel> pklist;
        private List<GiftModel> luxuriouslist;
        private List<GiftModel> fansList;
        private List<GiftModel> speciallist;
        /**
         * This is the last of the nine lists; another list needs its own field, getter and setter
         * here.
         */
        private List<GiftModel> memberlist;

        public List<GiftModel> getMultiLick() {
            return multiLick;
        }

        public void setMultiLick(List<GiftModel> multiLick) {
            this.multiLick = multiLick;
        }

        public List<GiftModel> getSpecialmultiLick() {
            return specialmultiLick;
        }

        public void setSpecialmultiLick(List<GiftModel> specialmultiLick) {
            this.specialmultiLick = specialmultiLick;
        }

        public List<GiftModel> getLuckyGrabsPrivileges() {
            return luckyGrabsPrivileges;
        }

        public void setLuckyGrabsPrivileges(List<GiftModel> luckyGrabsPrivileges) {
            this.luckyGrabsPrivileges = luckyGrabsPrivileges;
        }

        public List<GiftModel> getLucklist() {
            return lucklist;
        }

        public void setLucklist(List<GiftModel> lucklist) {
            this.lucklist = lucklist;
        }

        public List<GiftModel> getPklist() {
            return pklist;
        }

        public void setPklist(List<GiftModel> pklist) {
            this.pklist = pklist;
        }

        public List<GiftModel> getLuxuriouslist() {
            return luxuriouslist;
        }

        public void setLuxuriouslist(List<GiftModel> luxuriouslist) {
            this.luxuriouslist = luxuriouslist;
        }

        public List<GiftModel> getFansList() {
            return fansList;
        }

        public void setFansList(List<GiftModel> fansList) {
            this.fansList = fansList;
        }

        public List<GiftModel> getSpeciallist() {
            return speciallist;
        }

        public void setSpeciallist(List<GiftModel> speciallist) {
            this.speciallist = speciallist;
        }

        public List<GiftModel> getMemberlist() {
            return memberlist;
        }

        public void setMemberlist(List<GiftModel> memberlist) {
            this.memberlist = memberlist;
        }
    }
}
