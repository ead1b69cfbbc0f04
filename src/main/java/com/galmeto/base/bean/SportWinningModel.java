package com.galmeto.base.bean;

import java.util.List;

/**
 * A bee game's winners (normal_BeeAwardMsg), shown in the winning rank dialog.
 */
public class SportWinningModel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One winner: who, and the coins won. */
    public static class ListBean {
        private String nickname;
        private String coin;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }
    }
}
