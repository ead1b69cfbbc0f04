/*
 * Holds one page of reward records in list, with the paging value npi beside it. Each ListBean is
 * one record, and every member is a plain getter and setter.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * A page of the fan group's reward log (/fansGroup/award_log) and npi, the next page.
 */
public class RewardRecordModel {
    /**
     * This is an int, so it stays 0 if the answer omits it.
     */
    private int npi;
    /**
     * This is null until it is set, so a reader should check it before iterating an empty or
     * missing page.
     */
    private List<ListBean> list;

    public int getNpi() {
        return npi;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One reward: who, how many diamonds, when and of which type.
     */
    public static class ListBean {
        private String avatar;
        private String nickname;
        /**
         * award, init_time and type are all strings, so the amount must be parsed before any sum,
         * and the time is kept exactly as sent.
         */
        private String award;
        private String init_time;
        private String type;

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

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getInit_time() {
            return init_time;
        }

        public void setInit_time(String init_time) {
            this.init_time = init_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
