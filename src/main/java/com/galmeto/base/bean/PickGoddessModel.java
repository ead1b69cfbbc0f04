package com.galmeto.base.bean;

import java.util.List;

/** The goddess pick's round: the seconds left, the user's pick (0 none, else 1-4) and each goddess's picks. */
public class PickGoddessModel {
    private int time;
    private int pick;
    private List<ListBean> list;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPick() {
        return pick;
    }

    public void setPick(int pick) {
        this.pick = pick;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One goddess (1 charm, 2 luck, 3 talent, 4 good) and how many picked her this round. */
    public static class ListBean {
        private int goddess;
        private int num;

        public int getGoddess() {
            return goddess;
        }

        public void setGoddess(int goddess) {
            this.goddess = goddess;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
