package com.quararen.base.been.im;

import com.quararen.im.been.ActionMsgBean;

/**
 * The mouse-race game's prize broadcast: who won how many shards.
 */
public class CCMLotteryMsgBean extends ActionMsgBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The winner and the shards won. */
    public static class Data {
        private String nickname = "";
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
