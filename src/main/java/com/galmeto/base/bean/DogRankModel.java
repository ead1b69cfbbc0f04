package com.galmeto.base.bean;

import java.util.List;

/**
 * Dog game ranking (/v1/q1180/dogGameList): a page of players by coins won, npi the next page
 * (-1 after the last), and my own place.
 */
public class DogRankModel {
    private int npi;
    private List<ListBean> list;
    private MyBean my;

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

    public MyBean getMy() {
        return my;
    }

    public void setMy(MyBean my) {
        this.my = my;
    }

    /** One player: place, who, and coins won. */
    public static class ListBean {
        private int rank;
        private String avatar;
        private String nickname;
        private int win;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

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

        public int getWin() {
            return win;
        }

        public void setWin(int win) {
            this.win = win;
        }
    }

    /** My place (0 when not ranked) and coins won. */
    public static class MyBean {
        private int rank;
        private int win;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getWin() {
            return win;
        }

        public void setWin(int win) {
            this.win = win;
        }
    }
}
