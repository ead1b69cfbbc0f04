/*
 * Holds one ranking as a list of player rows; each row carries its own rank, and the model does no
 * sorting of its own.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * Bee game ranking (/beegame/rank): the players of the day or the week by score.
 */
public class BeeRankModel {
    /**
     * Stays null until set, which is distinct from an empty ranking.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One player: place, who, and score. */
    public static class ListBean {
        private int rank;
        private String avatar;
        private String nickname;
        /**
         * The score is an int, so displaying it needs no parsing.
         */
        private int score;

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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
