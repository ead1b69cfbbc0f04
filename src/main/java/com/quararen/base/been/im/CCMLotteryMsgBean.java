/*
 * Carries a lottery win as a MsgBean whose winner data sits in its own Data field, beside the
 * inherited msg body rather than inside it.
 */
package com.quararen.base.been.im;

/**
 * A lottery win broadcast to every room.
 */
public class CCMLotteryMsgBean extends MsgBean {
    /**
     * Null until set, so check it before calling getNickname() or getCoin().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** Who won and how many pieces. */
    public static class Data implements java.io.Serializable {
        private String nickname;
        private int coin;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }
    }
}
