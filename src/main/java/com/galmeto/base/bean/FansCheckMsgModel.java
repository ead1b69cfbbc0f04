/*
 * Wraps the check-in details in a nested msg object; both levels are Serializable, so the whole
 * message can pass as one extra.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A fan check-in in the room (IM message): who checked in (msg) and their rank today.
 */
public class FansCheckMsgModel implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    /**
     * Must stay Serializable, because the outer class serializes it as a field and would fail
     * otherwise.
     */
    public static class MsgBean implements Serializable {
        private int uid;
        private String nickname;
        /**
         * An int that defaults to 0 until set.
         */
        private int rank;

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

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
