package com.galmeto.base.bean;

import java.util.List;

/**
 * A guard ranking page (/live/guardList): the guards, highest contribution first, and the next
 * page index npi (-1 when there is none).
 */
public class BalanceRankModel {

    private int npi;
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
     * One guard: place in the ranking, who it is and what it has contributed.
     */
    public static class ListBean {

        private int uid;
        private String nickname;
        private String avatar;
        private String level;
        private int rank;
        private int contribution;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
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

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getContribution() {
            return contribution;
        }

        public void setContribution(int contribution) {
            this.contribution = contribution;
        }
    }
}
